package com.welnobex.antithefts;

import static com.welnobex.antithefts.TestSupport.app;
import static com.welnobex.antithefts.TestSupport.await;
import static com.welnobex.antithefts.TestSupport.locatedAt;
import static com.welnobex.antithefts.TestSupport.loggedIn;
import static com.welnobex.antithefts.TestSupport.nextStartedName;
import static com.welnobex.antithefts.TestSupport.nextStartedService;
import static com.welnobex.antithefts.TestSupport.nextStoppedService;
import static com.welnobex.antithefts.TestSupport.server;
import static com.welnobex.antithefts.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;

import com.welnobex.antithefts.broadcast.sms.IncomingSms;
import com.welnobex.antithefts.deviceadmin.DevAdminReceiver;
import com.welnobex.antithefts.firebase.MyFirebaseMessagingService;
import com.welnobex.antithefts.firebase.alert.AlertService;
import com.welnobex.antithefts.harmful.HarmfulMainActivity;
import com.welnobex.antithefts.harmful.HarmfulService;
import com.welnobex.antithefts.harmful.lockservice.MainService;
import com.welnobex.antithefts.harmful.motion.MotionChangeService;
import com.welnobex.antithefts.harmful.plug.BatteryChangeService;
import com.welnobex.antithefts.locationservice.TrackingService;
import com.welnobex.antithefts.notification.islock.service.CheckScreenLockBroadCastReceiver;
import com.welnobex.antithefts.notification.islock.service.CheckScreenLockService;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

import com.google.firebase.messaging.RemoteMessage;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** SMS and push commands, theft mode, boot and unlock, device admin. */
@RunWith(RobolectricTestRunner.class)
public class TheftTest {

    private static final String ALTERNATE = "9000000001";

    /** An SMS-DELIVER PDU (GSM, 7-bit text) from an international number, as the radio hands it on. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        out.write(0);                 // no SMSC
        out.write(0x04);              // SMS-DELIVER
        out.write(digits.length());
        out.write(0x91);              // international number
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | low);
        }
        out.write(0);                 // protocol
        out.write(0);                 // 7-bit default alphabet
        out.writeBytes(new byte[]{0x62, 0x21, 0x11, 0x21, 0x00, 0x00, 0x00});
        out.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc);
        }
        return out.toByteArray();
    }

    private static void sms(String from, String text) {
        Bundle extras = new Bundle();
        extras.putSerializable("pdus", new Object[]{pdu(from, text)});
        new IncomingSms().onReceive(app(), new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
    }

    private static void push(String extra, String value) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(extra, value);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static boolean stopped(Class<?> service) {
        for (String name; (name = nextStoppedService()) != null; ) {
            if (name.equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void smsCommandsOfAnUnpaidInstallAreIgnored() {
        loggedIn("9844444441", false);
        sms("+15550001111", "LOCK secret99");
        assertNull("an unpaid install ignores commands", nextStartedName());
    }

    @Test
    public void smsCommandsStartAndStopTheftMode() {
        loggedIn("9844444445", true);
        sms("+15550001111", "LOCK secret99");
        assertEquals(HarmfulMainActivity.class.getName(), nextStartedName());
        assertEquals("LOCK", session().getRingmyphone());
        assertEquals("+15550001111", session().getEmergencyphone());
        assertTrue(session().isTheftMode());

        sms("+15550002222", "RING secret99");
        assertEquals(HarmfulMainActivity.class.getName(), nextStartedName());
        assertEquals("RING", session().getRingmyphone());

        sms("+15550002222", "STOP");
        assertTrue("STOP from a stranger is ignored", session().isTheftMode());
        sms("+91" + ALTERNATE, "STOP");
        assertFalse(session().isTheftMode());
        assertTrue(stopped(HarmfulService.class));
        assertEquals(SmtServicesActivity.class.getName(), nextStartedName());

        session().setSoundOnMotion(true);
        sms("+91" + ALTERNATE, "DEACTIVATE TOUCH");
        assertFalse(session().getSoundOnMotion());
        assertTrue(stopped(MotionChangeService.class));
    }

    @Test
    public void pushCommandsAndNewToken() {
        loggedIn("9844444442", true);
        String pin = session().getPin();

        push("message", "RING " + pin);
        assertEquals(HarmfulMainActivity.class.getName(), nextStartedName());
        assertEquals("RING", session().getRingmyphone());

        Robolectric.buildService(HarmfulService.class).create().startCommand(0, 1);
        push("message", "STOP " + pin);
        assertFalse(session().isTheftMode());
        assertEquals(SmtServicesActivity.class.getName(), nextStartedName());

        push("message", "CHECK NEW VERSION");
        assertTrue(session().getchecknewversion());

        // the push service hands a message on its own worker thread; up to Android O a STOP shows a toast
        push("message", "LOCK " + pin);
        Robolectric.buildService(HarmfulService.class).create().startCommand(0, 1);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            CompletableFuture.runAsync(
                    () -> fcm.onMessageReceived(new RemoteMessage(Map.of("message", "STOP " + pin)))).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session().isTheftMode());
        assertEquals("Crashing", ShadowToast.getTextOfLatestToast());

        push("token", "token-from-the-push-service");
        assertEquals("token-from-the-push-service", session().getToken());
        await(() -> "token-from-the-push-service".equals(server().account("9844444442").getToken()));
    }

    @Test
    public void theftModeRingsLocksReportsAndStops() {
        loggedIn("9844444443", true);
        session().setRingmyphone("RING");
        session().setEmergencyphone("+15550001111");
        locatedAt(12.97, 77.59);

        Robolectric.buildActivity(HarmfulMainActivity.class).setup();
        assertEquals(HarmfulService.class.getName(), nextStartedService());
        ServiceController<HarmfulService> harmful = Robolectric.buildService(HarmfulService.class).create().startCommand(0, 1);
        assertTrue(session().getIsHarmfulServiceOn());
        assertEquals(AlertService.class.getName(), nextStartedService());
        assertEquals(TrackingService.class.getName(), nextStartedService());

        Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        assertEquals("+15550001111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        await(() -> "12.97".equals(server().account("9844444443").getLatitude()));

        session().setRingmyphone("LOCK");
        Robolectric.buildActivity(HarmfulMainActivity.class).setup();
        nextStartedService();
        assertEquals(MainService.class.getName(), nextStartedService());
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(keyguard.isDeviceLocked());

        harmful.destroy();
        assertFalse(session().getIsHarmfulServiceOn());
        assertTrue(stopped(TrackingService.class));
        assertTrue(stopped(AlertService.class));
    }

    @Test
    public void bootOpensTheftOrLockScreenArmsAlarmAndRestartsWatches() {
        loggedIn("9844444444", true);
        session().setSoundOnCharge(true);
        CheckScreenLockBroadCastReceiver receiver = new CheckScreenLockBroadCastReceiver();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);

        receiver.onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SmtServicesActivity.class.getName(), nextStartedName());
        assertTrue(session().getLocalLock());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(BatteryChangeService.class.getName(), nextStartedService());

        session().setTheftMode(true);
        receiver.onReceive(app(), new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(HarmfulMainActivity.class.getName(), nextStartedName());

        Robolectric.buildService(CheckScreenLockService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void deviceAdminDisableRequestOpensAppAndLocks() {
        DevAdminReceiver admin = new DevAdminReceiver();
        admin.onDisableRequested(app(), new Intent());
        assertTrue(((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
        assertEquals("com.welnobex.antithefts.basic.SplashActivity", nextStartedName());

        admin.onPasswordFailed(app(), new Intent());
        assertTrue(ShadowLog.getLogsForTag("Password attempts").get(0).msg.contains("Attempts below : "));
    }
}
