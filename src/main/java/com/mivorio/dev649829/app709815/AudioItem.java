package com.mivorio.dev649829.app709815;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable audio item; it carries no data of its own.
 */
public final class AudioItem implements Parcelable {


    /**
     * Creates AudioItem instances and arrays when unparcelling.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(final Parcel parcel) {
            // Nothing is read from the parcel, matching writeToParcel, which writes nothing.
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Instances are created only through CREATOR.
     */
    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
    }
}
