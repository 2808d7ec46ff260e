/*
 * Fills an address field with a readable address for the device's position. startLocation first
 * queues the freshest cached fix from an enabled provider, then registers this object for GPS and
 * network updates on the main looper. The first update that arrives unregisters the listener and
 * is queued as well. Each queued location is reverse-geocoded on one background thread, and the
 * resulting address line is posted back to the main thread to set the EditText. destroyLocation
 * stops all three parts: the updates, the pending text writes and the worker thread.
 */
package com.fenvatia.reportclient.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定位：系统LocationManager取位置，Geocoder转成地址后写入输入框
 */
public class LocationUtil implements LocationListener {

    private Context context;
    private EditText addressEditText;
    private LocationManager locationManager;
    /**
     * Address text is posted through this handler because the EditText may only be touched on the
     * main thread; destroyLocation clears whatever is still queued here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker runs geocode jobs one at a time, in the order showAddress submits them.
     */
    private ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();

    public LocationUtil(Context context, EditText addressEditText) {
        this.context = context;
        this.addressEditText = addressEditText;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 开始定位：先用已知的最近位置，再请求GPS和网络定位
     */
    public void startLocation() {
        try {
            // Only enabled providers are asked for a cached fix. The break stops at the first
            // non-null one, so at most one cached location is geocoded before live updates arrive.
            for (String provider : locationManager.getProviders(true)) {
                Location lastLocation = locationManager.getLastKnownLocation(provider);
                if (lastLocation != null) {
                    showAddress(lastLocation);
                    break;
                }
            }
            // The contains checks skip providers the device does not have at all, since
            // requestLocationUpdates throws IllegalArgumentException for an unknown provider.
            List<String> allProviders = locationManager.getAllProviders();
            if (allProviders.contains(LocationManager.GPS_PROVIDER)) {
                // A minimum time and distance of zero let the very first fix through at once;
                // callbacks run on the main looper, where onLocationChanged can safely unregister.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
            }
            if (allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // 没有定位权限，不定位
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(this);
    }

    /**
     * Updates are removed first so that no new geocode job is queued while the worker is being
     * shut down.
     */
    public void destroyLocation() {
        locationManager.removeUpdates(this);
        mainHandler.removeCallbacksAndMessages(null);
        geocodeExecutor.shutdownNow();
    }

    @Override
    public void onLocationChanged(Location location) {
        // 一次定位只写一次新位置，之后不再覆盖用户的输入
        stopLocation();
        showAddress(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Geocoder可能联网，放在同一个子线程依次解析，最新位置的地址最后写入；地址回到主线程写入
     */
    private void showAddress(final Location location) {
        geocodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A Geocoder is built inside each job. Only one result is requested, and its
                    // first address line is the one written.
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // With no match the field keeps its current text, whether that is a cached-fix
                    // address or whatever the user typed.
                    if (addresses == null || addresses.isEmpty()) {
                        return;
                    }
                    final String address = addresses.get(0).getAddressLine(0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            addressEditText.setText(address);
                        }
                    });
                } catch (IOException e) {
                    // 地址解析不可用
                }
            }
        });
    }
}
