package com.welnobex.antithefts.harmful.lockservice;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.welnobex.antithefts.harmful.WatchService;

/** Keeps the device locked while it runs: locks it at the start and whenever the screen comes on. */
public class MainService extends WatchService {

    @Override
    public void onCreate() {
        super.onCreate();
        watchBroadcast(Intent.ACTION_SCREEN_ON);
        lock();
    }

    @Override
    protected void onBroadcast(Intent intent) {
        lock();
    }

    private void lock() {
        try {
            ((DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
        } catch (SecurityException e) {
            // the app's device admin (DevAdminReceiver) is not enabled
            e.printStackTrace();
        }
    }
}
