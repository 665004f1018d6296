// Stand-in for Place of Google Play services' play-services-places, which is not served: a picked
// place's name and position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    LatLng getLatLng();
}
