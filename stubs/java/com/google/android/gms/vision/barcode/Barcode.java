// Stand-in for play-services-vision's Barcode (Google Play services, not on Maven Central): the
// app only keeps a Barcode field and puts it into a Bundle, so this is an empty Parcelable.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
