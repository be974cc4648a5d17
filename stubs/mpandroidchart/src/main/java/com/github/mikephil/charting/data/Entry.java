// Stand-in of MPAndroidChart (com.github.mikephil.charting), written for this project: one point of a data
// set (x, y and a data object the app attaches); parcelable so a selection survives recreation.
package com.github.mikephil.charting.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Entry implements Parcelable {

    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The data object is kept when it is Parcelable (the app attaches a Bundle). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeParcelable(data instanceof Parcelable ? (Parcelable) data : null, flags);
    }

    public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
        @Override
        public Entry createFromParcel(Parcel source) {
            return new Entry(source.readFloat(), source.readFloat(), source.readParcelable(Entry.class.getClassLoader()));
        }

        @Override
        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };
}
