/*
 * Plain stand-in for the on-device IDE's log relay, which no registry serves. On a device it
 * sends the app's logcat to the IDE whose package it is given; here there is no IDE to send to.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String idePackageName) {
        // No IDE runs beside the app here: nothing to relay.
    }
}
