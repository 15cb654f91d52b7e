package com.welnobex.antithefts.harmful.picpocket;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.welnobex.antithefts.harmful.WatchService;

/** Pick-pocket alarm: sounds the siren when the proximity sensor goes from covered (in a pocket) to uncovered. */
public class PicPocketService extends WatchService {

    private boolean covered;

    @Override
    public void onCreate() {
        super.onCreate();
        watchSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        if (covered && !near) {
            alarm();
        }
        covered = near;
    }
}
