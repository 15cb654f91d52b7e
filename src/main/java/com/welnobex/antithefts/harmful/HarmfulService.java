package com.welnobex.antithefts.harmful;

import android.content.Intent;

import com.welnobex.antithefts.harmful.lockservice.MainService;
import com.welnobex.antithefts.locationservice.TrackingService;
import com.welnobex.antithefts.session.SessionLoginManager;

/**
 * Theft mode: while it runs the flag is on, the siren sounds for RING and the location is tracked.
 * Stopped, all of that ends, the lock included.
 */
public class HarmfulService extends WatchService {

    private SessionLoginManager sessionLoginManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sessionLoginManager = new SessionLoginManager(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sessionLoginManager.setIsHarmfulServiceOn(true);
        if (sessionLoginManager.getRingmyphone().equals("RING")) {
            alarm();
        }
        startService(new Intent(this, TrackingService.class));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        sessionLoginManager.setIsHarmfulServiceOn(false);
        stopService(new Intent(this, TrackingService.class));
        stopService(new Intent(this, MainService.class));
        super.onDestroy();
    }
}
