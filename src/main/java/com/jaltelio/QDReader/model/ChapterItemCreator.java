/*
 * Lets Android rebuild ChapterItem objects from a Parcel by handing the parcel to ChapterItem's
 * Parcel constructor, and allocates typed arrays of the requested size.
 */
package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterItemCreator implements Parcelable.Creator {
	ChapterItemCreator() {
	}

	@Override
	public final ChapterItem createFromParcel(Parcel source) {
		return new ChapterItem(source);
	}

	@Override
	public final ChapterItem[] newArray(int size) {
		return new ChapterItem[size];
	}
}
