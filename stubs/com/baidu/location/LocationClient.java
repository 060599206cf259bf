// Stand-in for Baidu's LocationClient: on start reports the position of @string/location_position ("lat,lng") to the listener.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Context context;
    private BDLocationListener listener;

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDLocationListener listener) { this.listener = listener; }

    public void setLocOption(LocationClientOption option) {}

    public void start() {
        // Reads a fixed position from resources, whereas Baidu's client locates the device.
        String[] p = context.getString(context.getResources().getIdentifier("location_position", "string", context.getPackageName())).split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveLocation(location));
    }

    public void stop() {}
}
