/*
 * Lets Android rebuild DownloadTask objects from a Parcel and allocates typed arrays of the
 * requested size.
 */
package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadTaskCreator implements Parcelable.Creator {
	DownloadTaskCreator() {
	}

	@Override
	public final DownloadTask createFromParcel(Parcel source) {
		// Parcels are read strictly in write order, so the order url, id, name, status, progress
		// must match the order DownloadTask was written in. Otherwise fields shift into the wrong
		// slots.
		DownloadTask task = new DownloadTask();
		task.url = source.readString();
		task.id = source.readInt();
		task.name = source.readString();
		task.status = source.readInt();
		task.progress = source.readInt();
		return task;
	}

	@Override
	public final DownloadTask[] newArray(int size) {
		return new DownloadTask[size];
	}
}
