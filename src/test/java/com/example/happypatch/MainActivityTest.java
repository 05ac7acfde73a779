/*
 * Robolectric tests for the welcome screen in this package. Opening it must show a welcome toast,
 * and its enter button must start IntroActivity. Its exit button must kill the app's own process.
 * Each test builds a fresh activity through setupActivity, which takes it up to the resumed state.
 */
package com.example.happypatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import com.torvotra.maxnettv.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void welcomesAndEnterStartsTheEntryActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Seja bem-vindo(a)!", ShadowToast.getTextOfLatestToast());

        // performClick calls the click listener directly. Robolectric records the Intent that was
        // started instead of launching the activity.
        activity.findViewById(R.id.patch2_enter).performClick();

        assertEquals(IntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitKillsTheProcess() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.patch2_exit).performClick();

        // Robolectric records the kill rather than ending the test JVM, so the pid can still be
        // checked afterwards.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
