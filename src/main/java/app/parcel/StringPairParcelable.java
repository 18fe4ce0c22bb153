/*
 * Parcelable carrying two strings. writeToParcel writes first as field 1 and second as field 2
 * inside a header bounded by beginHeader and finishHeader. Reading is handled by the shared
 * ParcelCreator built with selector 11.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelio.ParcelWriter;

import app.creators.ParcelCreator;

import app.base.BaseParcelable;

public final class StringPairParcelable extends BaseParcelable {
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new ParcelCreator(11);
    public final String first;
    public final String second;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        // Closing needs the position from beginHeader, so both string writes must come before this
        // call.
        ParcelWriter.finishHeader(parcel, start);
    }

    public StringPairParcelable(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
