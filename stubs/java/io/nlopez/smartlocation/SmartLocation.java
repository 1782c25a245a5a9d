/*
 * Small replacement for the smartlocation library, which no registry here serves. Only the calls the
 * app makes: with(context).location().oneFix().start(listener) asks Android's LocationManager for the
 * last known fix of the GPS provider, else the network provider, and hands it to the listener;
 * location().stop() and activity().stop() stop them.
 */
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class SmartLocation {

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public ActivityRecognitionControl activity() {
        return new ActivityRecognitionControl();
    }

    public static class LocationControl {

        private final Context context;

        LocationControl(Context context) {
            this.context = context;
        }

        /** One fix only, which is all that start() gives. */
        public LocationControl oneFix() {
            return this;
        }

        /**
         * Reads only cached fixes and requests none, so with no cached fix the listener is never
         * called; the smartlocation library asks the providers for a new fix.
         */
        public void start(OnLocationUpdatedListener listener) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                listener.onLocationUpdated(location);
            }
        }

        /** Stops it: a last known fix is handed on once, so nothing is left running. */
        public void stop() {
        }
    }

    /** Activity recognition, which this replacement never starts. */
    public static class ActivityRecognitionControl {

        public void stop() {
        }
    }
}
