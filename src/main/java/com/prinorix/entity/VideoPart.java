/*
 * Holds one part's file path and duration and carries them through Android parcels. writeToParcel
 * and CREATOR must agree on field order, path first and then duration, or the values are read back
 * into the wrong fields.
 */
package com.prinorix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded part of a video: its file and its duration in microseconds.
 */
public class VideoPart implements Parcelable {

    public static final Creator<VideoPart> CREATOR = new Creator<VideoPart>() {
        @Override
        public VideoPart createFromParcel(Parcel in) {
            // Reads the fields in the order writeToParcel writes them: the path string, then the
            // duration long.
            return new VideoPart(in.readString(), in.readLong());
        }

        @Override
        public VideoPart[] newArray(int size) {
            return new VideoPart[size];
        }
    };

    private final String path;
    private final long duration;

    public VideoPart(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
    }
}
