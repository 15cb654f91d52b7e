/*
 * Base for the watch services. onCreate posts a low-importance notification and puts the service
 * in the foreground, and a subclass then calls watchSensor or watchBroadcast from its own
 * onCreate. Events reach onSensorChanged, which is empty here for subclasses to override, or
 * onBroadcast, which by default starts AlertService. onDestroy unregisters whichever watch was set
 * up and stops AlertService, so stopping any subclass ends both its watch and the siren.
 */
package com.welnobex.antithefts.harmful;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.welnobex.antithefts.R;
import com.welnobex.antithefts.firebase.alert.AlertService;

/**
 * A foreground service that watches one trigger (a sensor or a broadcast) while it runs and sounds
 * the siren (AlertService) when it fires. Stopping it stops the watch and silences the siren.
 */
public abstract class WatchService extends Service implements SensorEventListener {

    /**
     * One notification channel is shared by every subclass.
     */
    private static final String CHANNEL_ID = "watch";
    private SensorManager sensorManager;
    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The notification id comes from the class name's hash, so subclasses with different names
        // normally get different ids and do not replace each other's notification.
        startForeground(getClass().getName().hashCode(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.watch_running))
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * If the device has no sensor of the requested type, nothing is registered and the service
     * runs with no trigger.
     */
    protected void watchSensor(int type) {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Only the receiver from the most recent call is kept for onDestroy to unregister, so a
     * subclass calls this once.
     */
    protected void watchBroadcast(String action) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcast(intent);
            }
        };
        registerReceiver(receiver, new IntentFilter(action));
    }

    /** The watched broadcast came: by default, that is the trigger. */
    protected void onBroadcast(Intent intent) {
        alarm();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * If AlertService is already running, this delivers one more start command to the same
     * instance instead of creating a second one.
     */
    protected void alarm() {
        startService(new Intent(this, AlertService.class));
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // This stops the single AlertService, so it also silences a siren that a different watch
        // service started.
        stopService(new Intent(this, AlertService.class));
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
