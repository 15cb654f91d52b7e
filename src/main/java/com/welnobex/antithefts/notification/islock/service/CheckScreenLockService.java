/*
 * An IntentService that, for each intent it handles, schedules an inexact repeating wakeup alarm
 * every 3 seconds that broadcasts to CheckScreenLockBroadCastReceiver.
 */
package com.welnobex.antithefts.notification.islock.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class CheckScreenLockService extends IntentService {


        public CheckScreenLockService() {
            super("CheckScreenLockService");
        }

        @Override
        public void onHandleIntent(final Intent intent) {
            AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);


            PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, CheckScreenLockBroadCastReceiver.class), 0);


            // A trigger time of 0 is already past, so the first broadcast is due at once, then
            // about every 3000 ms.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, 3 * 1000, pi);



        }



}
