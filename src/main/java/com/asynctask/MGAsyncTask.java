/*
 * Lets a caller run work without subclassing AsyncTask by supplying a listener. The task takes no
 * parameters and passes no progress values or result. Set the listener before execute is called,
 * because each step does nothing while it is null.
 */
package com.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Hands each step of an AsyncTask to its listener: pre-execute and post-execute on the UI
 * thread, the background step on a worker thread.
 */
public class MGAsyncTask extends AsyncTask<Void, Void, Void> {

	public interface OnMGAsyncTaskListener {
		void onAsyncTaskPreExecute(MGAsyncTask asyncTask);
		void onAsyncTaskDoInBackground(MGAsyncTask asyncTask);
		void onAsyncTaskProgressUpdate(MGAsyncTask asyncTask);
		void onAsyncTaskPostExecute(MGAsyncTask asyncTask);
	}

	private Activity activity;
	private OnMGAsyncTaskListener listener;

	public MGAsyncTask(Activity activity) {
		this.activity = activity;
	}

	public void setMGAsyncTaskListener(OnMGAsyncTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) listener.onAsyncTaskPreExecute(this);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The listener's background method runs off the UI thread, so it must not touch views.
		if (listener != null) listener.onAsyncTaskDoInBackground(this);
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		// Only reached if publishProgress is called on this task.
		if (listener != null) listener.onAsyncTaskProgressUpdate(this);
	}

	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) listener.onAsyncTaskPostExecute(this);
	}
}
