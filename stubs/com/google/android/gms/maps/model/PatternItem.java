// Stand-in: the Play Services PatternItem (one dash, dot or gap of a stroke pattern), written as a safe parcel
// (field 2 type, 3 length) and read by app.maps.PatternItemCreator.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.maps.PatternItemCreator;
import parcel.util.ParcelWriter;

public class PatternItem implements Parcelable {
    public static final int DASH = 0;
    public static final int DOT = 1;
    public static final int GAP = 2;

    public static final Parcelable.Creator<PatternItem> CREATOR = new PatternItemCreator();

    public final int type;
    public final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    /** Copies a pattern as the delegate returns it; a dot keeps no length. Null stays null. */
    public static List<PatternItem> r(List<PatternItem> items) {
        if (items == null) {
            return null;
        }
        List<PatternItem> out = new ArrayList<>(items.size());
        for (PatternItem item : items) {
            out.add(item == null ? null : new PatternItem(item.type, item.type == DOT ? null : item.length));
        }
        return out;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PatternItem)) {
            return false;
        }
        PatternItem that = (PatternItem) other;
        return type == that.type && (length == null ? that.length == null : length.equals(that.length));
    }

    @Override
    public int hashCode() {
        return type * 31 + (length == null ? 0 : length.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginDefaultHeader(parcel);
        ParcelWriter.writeIntValue(parcel, 2, type);
        ParcelWriter.writeFloat(parcel, 3, length, true);
        ParcelWriter.finishHeader(parcel, start);
    }
}
