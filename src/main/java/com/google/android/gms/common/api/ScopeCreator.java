/*
 * Rebuilds a Scope from a parcel in the SafeParcel layout, where an object header gives the end
 * offset and each field carries its own header naming its id.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator
implements Parcelable.Creator {
    /**
     * Reads fields up to the end offset, in any order; fields that are absent keep 0 or null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String scopeUri = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id, so a
            // header whose low bits are 2 reads the scope string.
            switch ((char)header) {
                default: {
                    // Unknown ids are skipped by their stored length, so extra fields from a newer
                    // writer do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 2: {
                    scopeUri = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 1: {
                    versionCode = SafeParcelReader.readInt(parcel, header);
                }
            }
        }
        // Throws if reading did not stop exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Scope(versionCode, scopeUri);
    }

    @Override
    public final Object[] newArray(int n) {
        return new Scope[n];
    }
}
