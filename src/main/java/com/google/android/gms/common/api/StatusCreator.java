package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator
implements Parcelable.Creator {
    /**
     * Fields may arrive in any order and any subset; absent ones stay 0 or null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ConnectionResult details = null;
        int n = 0;
        int t = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        PendingIntent pendingIntent = null;
        int n2 = 0;
        while (parcel.dataPosition() < t) {
            int n3 = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id.
            switch ((char)n3) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, n3);
                    break;
                }
                case 4: {
                    details = SafeParcelReader.createParcelable(parcel, n3, ConnectionResult.CREATOR);
                    break;
                }
                case 3: {
                    pendingIntent = SafeParcelReader.createParcelable(parcel, n3, PendingIntent.CREATOR);
                    break;
                }
                case 2: {
                    string = SafeParcelReader.createString(parcel, n3);
                    break;
                }
                // Field 1000 goes into the first constructor argument and field 1 into the second,
                // so keep them apart.
                case 1000: {
                    n = SafeParcelReader.readInt(parcel, n3);
                    break;
                }
                case 1: {
                    n2 = SafeParcelReader.readInt(parcel, n3);
                }
            }
        }
        // Checks that reading ended exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, t);
        return new Status(n, n2, string, pendingIntent, details);
    }

    @Override
    public final Object[] newArray(int n) {
        return new Status[n];
    }
}
