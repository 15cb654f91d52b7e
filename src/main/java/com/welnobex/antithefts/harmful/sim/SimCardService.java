package com.welnobex.antithefts.harmful.sim;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.welnobex.antithefts.harmful.WatchService;

/** Sounds the siren when the SIM state changes from the one found at the start (the SIM taken out or swapped). */
public class SimCardService extends WatchService {

    private int simState;

    @Override
    public void onCreate() {
        super.onCreate();
        simState = simState();
        watchBroadcast("android.intent.action.SIM_STATE_CHANGED");
    }

    @Override
    protected void onBroadcast(Intent intent) {
        if (simState() != simState) {
            alarm();
        }
    }

    private int simState() {
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
    }
}
