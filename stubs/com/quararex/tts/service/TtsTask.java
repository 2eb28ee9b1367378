// Stand-in for the TTS engine app's (com.quararex.tts.service) speech request: the text to speak and the package that asks.
package com.quararex.tts.service;

import android.os.Parcel;
import android.os.Parcelable;

public class TtsTask implements Parcelable {
    public String text;
    public String packageName;

    public TtsTask() {
    }

    public TtsTask(Parcel in) {
        text = in.readString();
        packageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
        out.writeString(packageName);
    }

    public static final Creator<TtsTask> CREATOR = new Creator<TtsTask>() {
        @Override
        public TtsTask createFromParcel(Parcel in) {
            return new TtsTask(in);
        }

        @Override
        public TtsTask[] newArray(int size) {
            return new TtsTask[size];
        }
    };
}
