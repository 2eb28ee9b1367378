/*
 * Rebuilds a DownloadTask from a parcel by reading fields in the order DownloadTask.writeToParcel
 * wrote them, so changing either side alone shifts every later value; newArray supplies typed
 * arrays for list unmarshalling.
 */
package com.jaltelio.QDReader.service.remote;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadTaskCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    DownloadTask task = new DownloadTask();
    task.bookName = parcel.readString();
    task.bookId = parcel.readInt();
    task.statusText = parcel.readString();
    task.status = parcel.readInt();
    task.progress = parcel.readInt();
    task.totalCount = parcel.readInt();
    return task;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new DownloadTask[size];
  }
}
