package com.welnobex.antithefts.harmful.plug.connect;

import android.content.Intent;

import com.welnobex.antithefts.harmful.WatchService;

/** Sounds the siren when a charger is connected. */
public class BatteryConnectChargerService extends WatchService {

    @Override
    public void onCreate() {
        super.onCreate();
        watchBroadcast(Intent.ACTION_POWER_CONNECTED);
    }
}
