package com.welnobex.antithefts.harmful.plug;

import android.content.Intent;

import com.welnobex.antithefts.harmful.WatchService;

/** Sounds the siren when the charger is removed. */
public class BatteryChangeService extends WatchService {

    @Override
    public void onCreate() {
        super.onCreate();
        watchBroadcast(Intent.ACTION_POWER_DISCONNECTED);
    }
}
