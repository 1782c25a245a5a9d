/*
 * Takes one location fix through SmartLocation, but only when both fine and coarse location
 * permissions are granted. The fix's latitude, longitude, accuracy and timestamp are written as
 * strings into static GlobalConfig fields and into SharedPreferencesHelper under lat, lon,
 * geo_accuracy and geo_time, after which location and activity updates are stopped.
 */
package com.lannevel.adx.sdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.List;

public class LocUtils {
    @TargetApi(Build.VERSION_CODES.M)
    private static List<String> findDeniedPermissions(Context context, String... permissions) {
        List<String> denyPermissions = new ArrayList<String>();
        // A null context yields an empty list, which requestLocation reads as nothing denied.
        if (context == null) {
            return denyPermissions;
        }
        // If a check throws, the list keeps only the denials found before it.
        try {
            for (String value : permissions) {
                if (ContextCompat.checkSelfPermission(context, value) != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(value);
                }
            }
        } catch (Exception e) {

        }
        return denyPermissions;
    }

    public static void requestLocation(final Context context){
        // Any missing permission aborts: with coarse granted and fine denied the list has one
        // entry, so no fix is requested.
        if (findDeniedPermissions(context,"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION").size() > 0){
            return;
        }
        try {
            SmartLocation.with(context).location().oneFix().start(new OnLocationUpdatedListener() {
                @Override
                public final void onLocationUpdated(Location location) {
                    if (location != null) {
                        double lat = location.getLatitude();
                        double lon = location.getLongitude();
                        double accuracy = location.getAccuracy();
                        // getTime() is in milliseconds; held as a double, String.valueOf writes it
                        // in E notation, so 1234567890123 is stored as 1.234567890123E12.
                        double time = location.getTime();
                        // A fix with latitude or longitude exactly 0 is not stored, and any
                        // earlier values stay in place.
                        if(lat != 0 && lon != 0) {
                            GlobalConfig.mLatitude = String.valueOf(lat);
                            GlobalConfig.mLongitude = String.valueOf(lon);
                            GlobalConfig.mAccuracy = String.valueOf(accuracy);
                            GlobalConfig.mGeotime = String.valueOf(time);

                            SharedPreferencesHelper.getInstance(context).putString("lat", String.valueOf(lat));
                            SharedPreferencesHelper.getInstance(context).putString("lon", String.valueOf(lon));
                            SharedPreferencesHelper.getInstance(context).putString("geo_accuracy", String.valueOf(accuracy));
                            SharedPreferencesHelper.getInstance(context).putString("geo_time", String.valueOf(time));
                        }
                    }
                    // Stop is called on every callback, whether or not the fix was stored.
                    try {
                        SmartLocation.with(context).location().stop();
                        SmartLocation.with(context).activity().stop();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e) {
            Log.e("LocUtils","request location error:");
            e.printStackTrace();
        }
    }
}
