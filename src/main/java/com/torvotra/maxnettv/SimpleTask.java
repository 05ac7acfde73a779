/*
 * Downloads the text body at one URL on a background thread and hands it to a Listener on the main
 * thread. doInBackground joins the lines of an HTTP 200 response without line breaks.
 * onPostExecute calls onLoaded for a non-empty result and onError otherwise, so a non-200 status,
 * an I/O failure and an empty body all end in onError.
 */
package com.torvotra.maxnettv;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

	public class SimpleTask extends AsyncTask<String, Void, String> {
	
		private Listener mListener;

		public SimpleTask(Listener listener) {

			this.mListener = listener;
		}

		protected String doInBackground(final String[] args) {

			String data = "";

			try {
				URL url = new URL(args[0]);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				// Connecting and reading each give up after 30 seconds; the timeout surfaces as an
				// IOException, which becomes an empty result and so onError.
				httpURLConnection.setConnectTimeout(30000);
				httpURLConnection.setReadTimeout(30000);

				if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					InputStream inputStream = httpURLConnection.getInputStream();

					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));

					String line = null;

					while ((line = bufferedReader.readLine()) != null) {
						data = data + line;
					}

				}

			} catch (final JsonSyntaxException e) {

				Log.e("MainActivity", "Error " + e);
				data = "";

			} catch (final IOException e) {

				Log.e("MainActivity", "Error " + e);
				data = "";

			}

			return data;
		}

		protected void onPostExecute(final String data) {
			if (!data.isEmpty())
				mListener.onLoaded(data);
			else
				mListener.onError();
		}

		public interface Listener {
			void onLoaded(String response);

			void onError();
		}

	}
