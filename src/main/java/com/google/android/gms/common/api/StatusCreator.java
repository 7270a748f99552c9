/*
 * Rebuilds a Status from a SafeParcel-layout parcel, reading fields by id until the end offset and
 * passing them to the Status constructor. The field ids are 1 for status code, 2 for message, 3
 * for pending intent, 4 for connection result and 1000 for version code, and any absent field
 * stays 0 or null.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ConnectionResult connectionResult = null;
        int versionCode = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String statusMessage = null;
        PendingIntent pendingIntent = null;
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Switching on the char cast keeps the low 16 bits of the header, which hold the field
            // id; 1000 fits within that range.
            switch ((char)header) {
                default: {
                    // Skips an unrecognized field by its stored size so later fields still line
                    // up.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 4: {
                    // Nested parcelables are read with their own CREATOR.
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                }
                case 3: {
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                }
                case 2: {
                    statusMessage = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 1000: {
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 1: {
                    statusCode = SafeParcelReader.readInt(parcel, header);
                }
            }
        }
        // Fails if the loop stopped anywhere but the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Status(versionCode, statusCode, statusMessage, pendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int n) {
        return new Status[n];
    }
}
