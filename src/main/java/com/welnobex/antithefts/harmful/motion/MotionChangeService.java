package com.welnobex.antithefts.harmful.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.welnobex.antithefts.harmful.WatchService;

/** "Don't touch": sounds the siren when the accelerometer sees the phone moved from where it lay. */
public class MotionChangeService extends WatchService {

    /** Change of acceleration, in m/s², that counts as a touch. */
    static final float THRESHOLD = 1.5f;
    private float[] rest;

    @Override
    public void onCreate() {
        super.onCreate();
        watchSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (rest == null) {
            rest = event.values.clone();
            return;
        }
        float dx = event.values[0] - rest[0], dy = event.values[1] - rest[1], dz = event.values[2] - rest[2];
        if (Math.sqrt(dx * dx + dy * dy + dz * dz) > THRESHOLD) {
            alarm();
        }
    }
}
