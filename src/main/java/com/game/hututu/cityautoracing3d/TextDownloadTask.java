/*
 * Background task that fetches the text at the URL given as its first parameter. It splits the
 * text on '#' and stores one random entry in SoundManager.packageName. doInBackground always
 * yields null, so onPostExecute passes null to the onTextLoaded hook, and published progress goes
 * to onTextProgress.
 */
package com.game.hututu.cityautoracing3d;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class TextDownloadTask extends AsyncTask<String, String, String> {

	@Override
	protected String doInBackground(String... params) {
		 
		return this.fetchText(params);
	}

	protected void onTextLoaded(String result) {
	}

	/**
	 * Override this method to act on loading progress
	 * */
	protected void onTextProgress(String... progress) {
	}

	@Override
	protected void onPostExecute(String result) {
		this.onTextLoaded(result);
	}

	/**
	 * Each byte read is cast to one char. Fewer than two entries leave packageName unchanged; with
	 * 4 entries nextInt(3) picks index 0, 1 or 2. Exceptions are logged, and null is returned in
	 * every case.
	 */
	protected String fetchText(String... params) {
		try {
			URL url = new URL(params[0]);
			System.out.println(params[0]);
			URLConnection connection = url.openConnection();
			connection.connect();

			try (InputStream inputStream = new BufferedInputStream(url.openStream(), 8192)) {
				byte[] data = new byte[1024];
				int count;
				String content = "";
				while ((count = inputStream.read(data)) != -1) {
					for (int i = 0; i < count; i++) {
						content += (char) data[i];
					}
				}
				// entries are separated by '#'; one of them is picked at random
				String packages[] = content.split("#");
				if (packages.length > 1)
					SoundManager.packageName = packages[SoundManager.random.nextInt(packages.length - 1)];
	 			System.out.println(SoundManager.packageName+" ~~~~~~~~  "+packages.length);
			}
		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		this.onTextProgress(progress);
	}
}
