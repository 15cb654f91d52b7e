package com.welnobex.antithefts.harmful.movement;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.welnobex.antithefts.harmful.WatchService;

/** Sounds the siren when the phone is carried away: the step detector reports a step. */
public class MovementChangeService extends WatchService {

    @Override
    public void onCreate() {
        super.onCreate();
        watchSensor(Sensor.TYPE_STEP_DETECTOR);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        alarm();
    }
}
