/*
 * Carries one book download's state between processes; writeToParcel fixes the field order (name,
 * id, status text, status, progress, total count) that DownloadTaskCreator reads back in exactly
 * the same sequence.
 */
package com.jaltelio.QDReader.service.remote;

import android.os.Parcel;
import android.os.Parcelable;

public final class DownloadTask
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new DownloadTaskCreator();
  public int bookId;
  public String bookName;
  public int progress;
  /**
   * The stub creates tasks with status 0 and sets -1 when reload or deleteChapter cancels them.
   */
  public int status;
  public String statusText;
  public int totalCount;

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.bookName);
    parcel.writeInt(this.bookId);
    parcel.writeString(this.statusText);
    parcel.writeInt(this.status);
    parcel.writeInt(this.progress);
    parcel.writeInt(this.totalCount);
  }
}
