/*
 * Runs the download in the background, turns its text into AndroidVersion entries with Gson, and
 * reports the result to a Listener once back on the main thread. onLoaded receives a parsed list;
 * onError is called for anything that produced null.
 */
package com.torvotra.maxnettv;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torvotra.maxnettv.model.AndroidVersion;

import java.util.Arrays;
import java.util.List;

// Downloads a JSON array of {name, flag, canal} objects as SimpleTask does and hands it on as a list.
public class LoadJSONTask extends AsyncTask<String, Void, List<AndroidVersion>> {

    private Listener mListener;

    public LoadJSONTask(Listener listener) {

        this.mListener = listener;
    }

    protected List<AndroidVersion> doInBackground(final String[] args) {
        // SimpleTask's download step is called directly on this task's own worker thread, so no
        // second task is started.
        String data = new SimpleTask(null).doInBackground(args);
        try {
            // Gson returns null for null or empty input, for example an empty body, and that null
            // is reported through onError just like a parse failure.
            AndroidVersion[] list = new Gson().fromJson(data, AndroidVersion[].class);
            return list == null ? null : Arrays.asList(list);
        } catch (final JsonParseException e) {
            // Text that is not a JSON array of these objects ends up here and becomes an error,
            // for example an HTML page or a single object.
            return null;
        }
    }

    protected void onPostExecute(final List<AndroidVersion> list) {
        if (list != null)
            mListener.onLoaded(list);
        else
            mListener.onError();
    }

    public interface Listener {
        void onLoaded(List<AndroidVersion> androidList);

        void onError();
    }
}
