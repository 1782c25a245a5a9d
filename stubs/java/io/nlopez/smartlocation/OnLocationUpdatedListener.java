/*
 * Small replacement for the smartlocation library, which no registry here serves: the listener that
 * gets a location fix.
 */
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
