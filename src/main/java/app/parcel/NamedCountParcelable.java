/*
 * Parcelable carrying a name and a count. writeToParcel opens a header, writes the name as field 1
 * and the count as field 2, and then closes the header with the position returned when it was
 * opened. Reading is left to the shared ParcelCreator built with selector 12.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelio.ParcelWriter;

import app.creators.ParcelCreator;

import app.base.BaseParcelable;

public final class NamedCountParcelable extends BaseParcelable {
    public static final Parcelable.Creator<NamedCountParcelable> CREATOR = new ParcelCreator(12);
    public final int count;
    public final String name;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeInt(parcel, 2, this.count);
        // The start position returned by beginHeader must be passed back here, so every field
        // write has to sit between the two calls.
        ParcelWriter.finishHeader(parcel, start);
    }

    public NamedCountParcelable(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
