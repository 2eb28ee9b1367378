/*
 * Fetches one image off the UI thread, stores it in ImageLoader's shared soft-reference cache,
 * then on the UI thread passes it to the listener and clears the pending mark that
 * ImageLoader.loadImage set before starting the task.
 */
package com.quararex.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.lang.ref.SoftReference;

final class BitmapLoadTask extends AsyncTask {

	final Context context;
	final String url;
	final String dir;
	final String fileName;
	final ItemClickListener listener;
	
	BitmapLoadTask(Context context, String url, String dir, String fileName, ItemClickListener listener) {
		this.context = context;
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Bitmap bitmap = null;
		// With external storage mounted, the image is saved to dir/fileName and decoded from that
		// file; otherwise it is decoded straight from the URL stream and no file is written.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			bitmap = ImageLoader.downloadAndDecode(this.url, this.dir, this.fileName);
		} else {
			bitmap = ImageLoader.decodeUrl(this.url);
		}
		if (bitmap != null) {
			ImageLoader.cache.put(fileName, new SoftReference(bitmap));
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object o) {
		Bitmap bitmap = (Bitmap)o;
		if (listener != null) {
			listener.onBitmapLoaded(bitmap);
		}
		// Clearing the name even when bitmap is null lets a later loadImage call retry the
		// download.
		ImageLoader.pending.remove(fileName);
	}

}
