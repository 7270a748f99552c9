package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator
implements Parcelable.Creator {
    /**
     * Reads fields up to end offset t, in any order; fields that are absent keep 0 or null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String string = null;
        int t = SafeParcelReader.validateObjectHeader(parcel);
        int n = 0;
        while (parcel.dataPosition() < t) {
            int n2 = parcel.readInt();
            // The field id sits in the low 16 bits of the header, which the char cast keeps.
            switch ((char)n2) {
                default: {
                    // Unknown field ids are skipped, so parcels carrying extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, n2);
                    break;
                }
                case 2: {
                    string = SafeParcelReader.createString(parcel, n2);
                    break;
                }
                case 1: {
                    n = SafeParcelReader.readInt(parcel, n2);
                }
            }
        }
        // Checks that reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, t);
        return new Scope(n, string);
    }

    @Override
    public final Object[] newArray(int n) {
        return new Scope[n];
    }
}
