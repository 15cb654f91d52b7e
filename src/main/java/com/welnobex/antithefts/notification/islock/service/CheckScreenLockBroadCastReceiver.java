/*
 * Reacts to boot, reboot, unlock and user-present broadcasts, and to its own repeating alarm, by
 * acting on flags read from SessionLoginManager. When the subscription is "YES" it first brings a
 * screen to the front: the theft screen with a ring request in theft mode, or else the services
 * screen with a local lock when the user is logged in. For boot and unlock actions it then
 * schedules a repeating alarm aimed back at this receiver and starts each monitoring service whose
 * sound flag is set. An alarm delivery carries no action, so it re-runs only the screen-launch
 * step and stops at the action filter.
 */
package com.welnobex.antithefts.notification.islock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.welnobex.antithefts.harmful.HarmfulMainActivity;
import com.welnobex.antithefts.harmful.motion.MotionChangeService;
import com.welnobex.antithefts.harmful.movement.MovementChangeService;
import com.welnobex.antithefts.harmful.picpocket.PicPocketService;
import com.welnobex.antithefts.harmful.plug.BatteryChangeService;
import com.welnobex.antithefts.harmful.plug.connect.BatteryConnectChargerService;
import com.welnobex.antithefts.harmful.sim.SimCardService;
import com.welnobex.antithefts.session.SessionLoginManager;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

import java.util.Calendar;

public class CheckScreenLockBroadCastReceiver extends BroadcastReceiver {
    /**
     * Rebuilt at the start of every onReceive, so it always reflects the stored session at the
     * time of that broadcast.
     */
    SessionLoginManager sessionLoginManager;
    private Context context;
    /**
     * The system builds manifest-declared receivers through a public no-argument constructor, so
     * this must stay.
     */
    public CheckScreenLockBroadCastReceiver() {

    }
    /**
     * Any exception anywhere here is logged by the catch at the end; a failing step skips every
     * step after it.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // One Intent serves both branches below; only the target class differs.
            Intent i = new Intent();
            sessionLoginManager = new SessionLoginManager(context);


            if (sessionLoginManager.getSubscription().equals("YES")) {
                // Theft mode is checked first, so it wins over the logged-in case when both hold.
                if(sessionLoginManager.isTheftMode()){
                  i.setClassName(context.getPackageName(), HarmfulMainActivity.class.getName());
                  // NEW_TASK is required when starting an activity from a receiver's non-activity
                  // context; CLEAR_TASK drops whatever that task already held, so the screen
                  // starts fresh.
                  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Stored before the activity starts, so the value is already in place when
                    // that screen runs.
                    sessionLoginManager.setRingmyphone("RING");
                  context.startActivity(i);
                }else
                if(sessionLoginManager.isLoggedIn()){
                    // Set before the services screen opens, so the lock state is already saved
                    // when it starts.
                    sessionLoginManager.setLocalLock(true);
                    i.setClassName(context.getPackageName(), SmtServicesActivity.class.getName());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                }

            }

            this.context = context;
            sessionLoginManager.getImei();

            // Only boot, reboot and unlock events go on to schedule the alarm and start the services
            if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                    && !Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(intent.getAction())
                    && !Intent.ACTION_REBOOT.equals(intent.getAction())
                    && !Intent.ACTION_USER_PRESENT.equals(intent.getAction())
                    && !Intent.ACTION_USER_UNLOCKED.equals(intent.getAction())) {
                // The alarm set below fires an Intent with no action, so every alarm delivery ends
                // here after the screen-launch step.
                return;
            }


                // The null check guards the equals call on this second read of the subscription.
                if(sessionLoginManager.getSubscription()!=null && sessionLoginManager.getSubscription().equals("YES")) {
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


                    // Request code 0 with an explicit Intent for this receiver matches the
                    // PendingIntent built by CheckScreenLockService, so each new schedule replaces
                    // the earlier alarm instead of adding another.
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                            new Intent(context, CheckScreenLockBroadCastReceiver.class), 0);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // First trigger is now, then every 6000 ms, that is 6 seconds, waking the
                        // device for each one.
                        am.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 6000, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On KitKat to Lollipop the repeat is 3000 ms and inexact, so the system
                        // may shift or batch deliveries.
                        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 3000, pi);
                    } else {
                        am.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 6000, pi);
                    }
                }

            // Each flag below is checked on its own; any combination of the six services may
            // start, in this fixed order.
            boolean soundOnChargeConnect = sessionLoginManager.getSoundOnChargeConnect();
            if (soundOnChargeConnect) {
                // From Android O a background app may not start a plain service, so
                // startForegroundService is used there; an exception from any start lands in the
                // catch and skips every later service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, BatteryConnectChargerService.class));
                } else {
                    context.startService(new Intent(context, BatteryConnectChargerService.class));
                }
            }


            boolean soundOnCharge = sessionLoginManager.getSoundOnCharge();
            if (soundOnCharge) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, BatteryChangeService.class));
                } else {
                    context.startService(new Intent(context, BatteryChangeService.class));
                }
            }

            boolean soundOnMotion = sessionLoginManager.getSoundOnMotion();
            if (soundOnMotion) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, MotionChangeService.class));
                } else {
                    context.startService(new Intent(context, MotionChangeService.class));
                }
            }

            boolean soundOnPickPocket = sessionLoginManager.getSoundOnPickPocket();
            if (soundOnPickPocket) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, PicPocketService.class));
                } else {
                    context.startService(new Intent(context, PicPocketService.class));
                }
            }
            boolean soundOnSim = sessionLoginManager.getSoundOnSim();
            if (soundOnSim) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, SimCardService.class));
                } else {
                    context.startService(new Intent(context, SimCardService.class));
                }
            }
            boolean soundOnMovement = sessionLoginManager.getSoundOnMovement();
            if (soundOnMovement) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, MovementChangeService.class));
                } else {
                    context.startService(new Intent(context, MovementChangeService.class));
                }
            }
        }catch (Exception e){
            Log.e("CheckScreenLock", "boot or unlock handling failed", e);
        }
    }

    }
