/*
 * Treats incoming SMS as remote commands for the anti-theft features, and acts only when the
 * stored subscription flag is exactly "YES". Each PDU in the broadcast is decoded and its body
 * compared with four exact commands. "LOCK <password>" and "RING <password>" are accepted from any
 * sender: they record that sender as the emergency phone, turn theft mode on and open the alarm
 * activity after storing the command name. "STOP" and "DEACTIVATE TOUCH" are accepted only from
 * "+91" plus the alternate number, and they stop services and reopen the services screen.
 */
package com.welnobex.antithefts.broadcast.sms;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.welnobex.antithefts.harmful.HarmfulMainActivity;
import com.welnobex.antithefts.harmful.HarmfulService;
import com.welnobex.antithefts.harmful.lockservice.MainService;
import com.welnobex.antithefts.harmful.motion.MotionChangeService;
import com.welnobex.antithefts.session.SessionLoginManager;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

public class IncomingSms extends BroadcastReceiver {
    final SmsManager sms = SmsManager.getDefault();
    MediaPlayer mediaPlayer;
    SessionLoginManager sessionLoginManager;
    Vibrator vibrator;
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        sessionLoginManager=new SessionLoginManager(context);
        // Returns before any parsing when the subscription isn't exactly "YES" or the intent has
        // no extras; the subscription is read before the bundle null check.
        if(!sessionLoginManager.getSubscription().equals("YES") || bundle==null){
            return;}
        try {
            // Get the SMS message.
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            // One SmsMessage per PDU; each part of a multi-part SMS is matched on its own, so a
            // command split across parts matches nothing.
            SmsMessage[] msgs = new SmsMessage[pdusObj.length];

            for (int i = 0; i < msgs.length; i++) {
                SmsMessage currentMessage = SmsMessage
                        .createFromPdu((byte[]) pdusObj[i]);

                String senderNum = currentMessage
                        .getDisplayOriginatingAddress();

                String message = currentMessage.getDisplayMessageBody();

                Log.i("message", "senderNum: " + senderNum + message + ", message: "+" CODE");
                // The match is exact and case-sensitive with one space, e.g. with password 4321
                // only the body "LOCK 4321" triggers this branch.
                if(message.equals("LOCK "+sessionLoginManager.getPassword())) {
                    // The sender is compared with the alternate number as stored, without the
                    // "+91" prefix that the STOP branch adds.
                    if(!sessionLoginManager.getAlternateNumber().equals(senderNum)){
                        sessionLoginManager.setEmergencyphone(senderNum);
                    }
                    sessionLoginManager.setTheftMode(true);
                    // Stores which command arrived; the RING branch writes "RING" to the same
                    // setting before starting the same activity.
                    sessionLoginManager.setRingmyphone("LOCK");
                    Intent i2 = new Intent();
                    i2.setClassName(context.getPackageName(), HarmfulMainActivity.class.getName());
                    sessionLoginManager.setTheftMode(true);
                    // NEW_TASK is required to start an activity from a receiver's context, and
                    // CLEAR_TASK drops whatever task the app already had.
                    i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i2);
                }else if(message.equals("RING "+sessionLoginManager.getPassword())) {
                    if(!sessionLoginManager.getAlternateNumber().equals(senderNum)){
                        sessionLoginManager.setEmergencyphone(senderNum);
                    }
                    sessionLoginManager.setTheftMode(true);
                    sessionLoginManager.setRingmyphone("RING");
                    Intent i1 = new Intent();
                    i1.setClassName(context.getPackageName(), HarmfulMainActivity.class.getName());
                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                }else if(message.equals("STOP") & (senderNum.equals("+91"+sessionLoginManager.getAlternateNumber()))){

                    // Flags are cleared before the services are stopped, and each stopService has
                    // its own try, so a failure stopping one doesn't skip the other.
                    sessionLoginManager.setIsHarmfulServiceOn(false);
                    sessionLoginManager.setTheftMode(false);
                    try {
                        context.stopService(new Intent(context, HarmfulService.class));
                    }catch (Exception e){}
                    try {
                        context.stopService(new Intent(context, MainService.class));
                    }catch (Exception e){}
                    Intent intent1=new Intent(context,SmtServicesActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent1);


                }else if(message.equals("DEACTIVATE TOUCH") && senderNum.equals("+91"+sessionLoginManager.getAlternateNumber())){

                    // Acts only while sound-on-motion is enabled; otherwise the command is ignored
                    // and no screen is opened.
                    if(sessionLoginManager.getSoundOnMotion()){
                        sessionLoginManager.setSoundOnMotion(false);
                        try {
                            context.stopService(new Intent(context, MotionChangeService.class));
                        }catch (Exception e){}
                        try {
                            context.stopService(new Intent(context, MainService.class));
                        }catch (Exception e){}
                        Intent intent1=new Intent(context,SmtServicesActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent1);
                    }



                }




            }
        } catch (Exception e) {
            // Any exception, such as a missing "pdus" extra leaving the array null, is logged here
            // and ends processing of the remaining PDUs.
            Log.e("IncomingSms", "SMS command not handled", e);
        }
    }
    /**
     * Scans running services for a matching fully qualified class name; on newer Android versions
     * getRunningServices reports only the caller's own services.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
