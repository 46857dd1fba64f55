/*
 * A Parcelable with no fields, so writeToParcel writes nothing and CREATOR rebuilds a new empty
 * item, and nothing is carried across.
 */
package com.mivorio.dev678369.app768919;

import android.os.Parcel;
import android.os.Parcelable;

/** An audio item that travels as an intent extra. */
public class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
