/*
 * Carries a download's url, id, name, status and progress, written to a Parcel in that order;
 * CREATOR supplies the reading side.
 */
package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTask implements Parcelable
{

    public DownloadTask() {}

    public String url;// 下载地址
    public int id;// 标识ID
    public String name;// 标题
    public int status;// 当前状态
    public int progress;// 进度

    public static final Creator CREATOR = new DownloadTaskCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.url);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
    }
}
