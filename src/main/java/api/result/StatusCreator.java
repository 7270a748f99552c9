package api.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator
implements Parcelable.Creator {
    /**
     * Fields may arrive in any order and any subset; absent ones stay 0 or null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        d4.b_2 details = null;
        int n = 0;
        int t = SafeParcelReader.r(parcel);
        String string = null;
        PendingIntent pendingIntent = null;
        int n2 = 0;
        while (parcel.dataPosition() < t) {
            int n3 = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id.
            switch ((char)n3) {
                default: {
                    SafeParcelReader.q(parcel, n3);
                    break;
                }
                case 4: {
                    details = SafeParcelReader.d(parcel, n3, d4.b_2.CREATOR);
                    break;
                }
                case 3: {
                    pendingIntent = SafeParcelReader.d(parcel, n3, PendingIntent.CREATOR);
                    break;
                }
                case 2: {
                    string = SafeParcelReader.e(parcel, n3);
                    break;
                }
                // Field 1000 goes into the first constructor argument and field 1 into the second,
                // so keep them apart.
                case 1000: {
                    n = SafeParcelReader.n(parcel, n3);
                    break;
                }
                case 1: {
                    n2 = SafeParcelReader.n(parcel, n3);
                }
            }
        }
        // Checks that reading ended exactly at the end offset.
        SafeParcelReader.j(parcel, t);
        return new Status(n, n2, string, pendingIntent, details);
    }

    @Override
    public final Object[] newArray(int n) {
        return new Status[n];
    }
}
