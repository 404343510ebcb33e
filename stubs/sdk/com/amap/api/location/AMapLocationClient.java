// Stand-in for the AMap location SDK: finds the device's position with the plain Android LocationManager
// (last known fix of the gps, network or passive provider) and its address with Geocoder, and reports one
// AMapLocation to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private Runnable pending;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts one location request. It runs on the main thread after this returns; the listener then gets
     * exactly one result.
     */
    public void startLocation() {
        if (pending != null) {
            return;
        }
        // Unlike the AMap SDK, which keeps reporting positions at an interval unless
        // setOnceLocation(true) is set, this stub reports a single result per startLocation call.
        // It ignores onceLocation and reads only providers' last known fixes, never requesting a
        // new one, so a device with no earlier fix gets error ERROR_NO_FIX.
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                AMapLocation result = locate();
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        };
        handler.post(pending);
    }

    /** Releases the client; a request not yet reported is dropped. */
    public void onDestroy() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            if (manager != null) {
                for (String provider : PROVIDERS) {
                    Location location = lastKnown(manager, provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            AMapLocation error = new AMapLocation("");
            error.setError(ERROR_NO_PERMISSION, "no location permission: " + e.getMessage());
            return error;
        }
        if (best == null) {
            AMapLocation error = new AMapLocation("");
            error.setError(ERROR_NO_FIX, "no location fix available");
            return error;
        }
        AMapLocation result = new AMapLocation(best);
        if (option.needAddress) {
            fillAddress(result);
        }
        return result;
    }

    private Location lastKnown(LocationManager manager, String provider) {
        try {
            if (!manager.isProviderEnabled(provider)) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        Location location = manager.getLastKnownLocation(provider);
        if (location != null && !option.mockEnable && location.isFromMockProvider()) {
            return null;
        }
        return location;
    }

    private void fillAddress(AMapLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            Bundle extras = address.getExtras();
            String cityCode = extras == null ? "" : extras.getString("citycode", "");
            result.setAddress(address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                    address.getThoroughfare(), cityCode, address.getFeatureName());
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "address lookup failed", e);
        }
    }
}
