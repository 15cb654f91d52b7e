/*
 * Exercises SmtHomeActivity and the watch services under Robolectric, with shadows for sensors,
 * telephony, the media player, SMS and a Geocoder that knows one point. Toggling each home switch
 * must start its service and set its session flag, and toggling again must stop it and clear the
 * flag. Each watch service must stay quiet under harmless input, start AlertService on its trigger
 * and stop it when destroyed. Other tests cover city and state sent to the server, logout on
 * resume when the server reports no subscription, the siren's single looping player, and sharing
 * the location by an SMS link with reports at the chosen interval.
 */
package com.welnobex.antithefts;

import static com.welnobex.antithefts.TestSupport.app;
import static com.welnobex.antithefts.TestSupport.await;
import static com.welnobex.antithefts.TestSupport.locatedAt;
import static com.welnobex.antithefts.TestSupport.loggedIn;
import static com.welnobex.antithefts.TestSupport.nextStartedName;
import static com.welnobex.antithefts.TestSupport.nextStartedService;
import static com.welnobex.antithefts.TestSupport.nextStoppedService;
import static com.welnobex.antithefts.TestSupport.open;
import static com.welnobex.antithefts.TestSupport.press;
import static com.welnobex.antithefts.TestSupport.server;
import static com.welnobex.antithefts.TestSupport.sentUrl;
import static com.welnobex.antithefts.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.welnobex.antithefts.changepin.ChangepinActivity;
import com.welnobex.antithefts.firebase.alert.AlertService;
import com.welnobex.antithefts.harmful.motion.MotionChangeService;
import com.welnobex.antithefts.harmful.movement.MovementChangeService;
import com.welnobex.antithefts.harmful.picpocket.PicPocketService;
import com.welnobex.antithefts.harmful.plug.BatteryChangeService;
import com.welnobex.antithefts.harmful.plug.connect.BatteryConnectChargerService;
import com.welnobex.antithefts.harmful.sim.SimCardService;
import com.welnobex.antithefts.home.SmtHomeActivity;
import com.welnobex.antithefts.locationservice.ShareWithFamily;
import com.welnobex.antithefts.login.LoginActivity;
import com.welnobex.antithefts.session.SessionLoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** SmtHomeActivity's settings, the watch services' alarms and sharing the location with the family. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * SIREN is the class name a triggered watch must start; SIM is the system action broadcast
     * when the SIM state changes.
     */
    private static final String SIREN = AlertService.class.getName(), SIM = "android.intent.action.SIM_STATE_CHANGED";

    /** Host set-up: Pune at 18.52, 73.85 (ShadowGeocoder answers per instance; the app makes its own). */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ROOT);
            address.setLocality("Pune");
            address.setAdminArea("Maharashtra");
            // Exact double comparison matches only the literal coordinates the tests pass to
            // locatedAt; any other point gets an empty list, as when nothing is found.
            return latitude == 18.52 && longitude == 73.85 ? List.of(address) : List.of();
        }
    }

    /** On: service started, flag stored; off: service stopped, flag cleared. */
    private static void toggles(Activity home, int label, Class<?> service, BooleanSupplier flag) {
        // Because the first press must start the service, each switch is expected to start in the
        // off state and ends there again.
        press(home, home.getString(label));
        assertEquals(service.getName(), nextStartedService());
        assertTrue(flag.getAsBoolean());
        press(home, home.getString(label));
        assertEquals(service.getName(), nextStoppedService());
        assertFalse(flag.getAsBoolean());
    }

    @Test
    public void switchesStartAndStopWatchServicesAndPasscodeRowOpensChangePin() {
        loggedIn("9711111111", true);
        SmtHomeActivity home = open(SmtHomeActivity.class);
        SessionLoginManager s = session();
        // Each row pairs a switch label with its own service and session flag.
        toggles(home, R.string.charger_removed, BatteryChangeService.class, s::getSoundOnCharge);
        toggles(home, R.string.charger_connected, BatteryConnectChargerService.class, s::getSoundOnChargeConnect);
        toggles(home, R.string.dont_touch, MotionChangeService.class, s::getSoundOnMotion);
        toggles(home, R.string.pick_pocket, PicPocketService.class, s::getSoundOnPickPocket);
        toggles(home, R.string.movement, MovementChangeService.class, s::getSoundOnMovement);
        toggles(home, R.string.sim_change, SimCardService.class, s::getSoundOnSim);

        // The passcode row is clicked by its id rather than by a label.
        home.findViewById(R.id.relativeLayoutChangePasscode).performClick();
        assertEquals(ChangepinActivity.class.getName(), nextStartedName());
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void unknownCityAndStateAreSentToTheServer() {
        loggedIn("9722222222", true);
        // The device location and the Geocoder shadow agree on one point, so the home screen can
        // resolve Pune and Maharashtra.
        locatedAt(18.52, 73.85);
        open(SmtHomeActivity.class);
        // Waits for the city in the session, then checks the state and that both reached the
        // server.
        await(() -> "Pune".equals(session().getCity()));
        assertEquals("Maharashtra", session().getState());
        assertEquals("Pune", server().account("9722222222").getCity());
        assertEquals("Maharashtra", server().account("9722222222").getState());
        assertTrue(sentUrl("appUpdateCityAndState.php").startsWith("https://"));
    }

    @Test
    public void resumeStoresServerSubscriptionAndNoLogsOut() {
        loggedIn("9733333333", true);
        // The server now reports the account as unpaid while the session still says paid.
        server().markUnpaid("9733333333");
        var home = Robolectric.buildActivity(SmtHomeActivity.class).setup();
        // On first setup the screen stays open; the NO reaches the session only when the server
        // replies.
        assertFalse(home.get().isFinishing());
        await(() -> "NO".equals(session().getSubscription()));

        // Only a later resume acts on the stored NO: it finishes home, opens login and ends the
        // session.
        home.pause().resume();
        assertTrue(home.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStartedName());
        assertFalse(session().isLoggedIn());
    }

    /** Quiet until the trigger, which starts the siren; destroying the watch stops it. */
    private static void sirenOn(Class<? extends Service> watch, Runnable quiet, Runnable trigger) {
        // startCommand(0, 1) delivers no flags and start id 1 after create, as for a started
        // service.
        var controller = Robolectric.buildService(watch).create().startCommand(0, 1);
        quiet.run();
        // Harmless input must start nothing; the watch's name serves as the assertion message.
        assertNull(watch.getName(), nextStartedService());
        trigger.run();
        assertEquals(watch.getName(), SIREN, nextStartedService());
        controller.destroy();
        // Destroying the watch must stop the siren it started.
        assertEquals(watch.getName(), SIREN, nextStoppedService());
    }

    private static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
    }

    private static Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // Adding the sensor to the shadow manager makes it available to services that ask for its
        // type.
        sensors().addSensor(sensor);
        return sensor;
    }

    private static void sense(Sensor sensor, float... values) {
        // The event goes to the listeners registered with the shadow manager at the time of the
        // call.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void eachWatchTriggerSoundsSirenAndStopSilencesIt() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER), proximity = sensor(Sensor.TYPE_PROXIMITY);
        // The range is set so that the readings of 5 and 0 below are the sensor's far and near
        // ends.
        shadowOf(proximity).setMaximumRange(5f);
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM starts ready, so the first SIM broadcast reports no change.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

        // The charger-removed watch is quiet on connect and sounds on disconnect; the
        // charger-connected watch below is the reverse.
        sirenOn(BatteryChangeService.class, () -> broadcast(Intent.ACTION_POWER_CONNECTED),
                () -> broadcast(Intent.ACTION_POWER_DISCONNECTED));
        sirenOn(BatteryConnectChargerService.class, () -> broadcast(Intent.ACTION_POWER_DISCONNECTED),
                () -> broadcast(Intent.ACTION_POWER_CONNECTED));
        sirenOn(MotionChangeService.class, () -> {
            // Resting at 9.8 on z and then a nudge of 0.2 on x stays quiet; a jump to 3 on x is
            // the trigger.
            sense(accelerometer, 0f, 0f, 9.8f);
            sense(accelerometer, 0.2f, 0f, 9.8f);
        }, () -> sense(accelerometer, 3f, 0f, 9.8f));
        sirenOn(PicPocketService.class, () -> {
            // Far and then near is quiet; going back to far sounds the siren.
            sense(proximity, 5f);
            sense(proximity, 0f);
        }, () -> sense(proximity, 5f));
        Sensor step = sensor(Sensor.TYPE_STEP_DETECTOR);
        // The movement watch has no quiet input to try, and one step event triggers it.
        sirenOn(MovementChangeService.class, () -> { }, () -> sense(step, 1f));
        sirenOn(SimCardService.class, () -> broadcast(SIM), () -> {
            // Removing the SIM and then broadcasting the state change triggers the SIM watch.
            shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
            broadcast(SIM);
        });
    }

    @Test
    public void sirenLoopsOnOnePlayerAndStopsWhenDestroyed() {
        server();
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the shadow creates, so the count shows whether the second
        // start made another.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        var siren = Robolectric.buildService(AlertService.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());
        siren.destroy();
        // Destroying the service releases the player, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void shareSwitchTextsFamilyLinkAndServiceReportsAtChosenInterval() throws IOException {
        loggedIn("9744444444", true);
        locatedAt(18.52, 73.85);
        SmtHomeActivity home = open(SmtHomeActivity.class);
        SeekBar slider = home.findViewById(R.id.timeInterval);
        // the thumb touched and let go where it stands keeps the stored interval
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // 60000 ms is the interval stored before any change.
        assertEquals(60000, session().getShareWithFamilyTimeInterval());
        slider.setProgress(20000);
        // The value is stored when tracking stops; 20000 ms matches the 20 seconds the looper is
        // advanced below.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(20000, session().getShareWithFamilyTimeInterval());

        press(home, home.getString(R.string.share_with_family));
        // The switch texts the tracking link to the alternate number held in the session.
        var sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9000000001", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("https://"));
        assertTrue(sms.getText().endsWith("/customer_android/sharewithfamily.php?phone=9744444444"));
        assertEquals(ShareWithFamily.class.getName(), nextStartedService());
        assertTrue(session().getShareWithFamily());

        // The started intent is only recorded, so the service is built directly; its first report
        // carries the first point.
        Robolectric.buildService(ShareWithFamily.class).create().startCommand(0, 1);
        await(() -> "18.52".equals(server().account("9744444444").getLatitude()));
        locatedAt(18.6, 73.9);
        // Advancing the main looper by 20 seconds, one interval, lets the next report send the
        // moved point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> "18.6".equals(server().account("9744444444").getLatitude()));

        // the family opens the texted link, on the stand-in
        URL link = new URL(sms.getText().replaceFirst("^https?://[^/]+", "http://127.0.0.1:" + server().port()));
        try (InputStream in = link.openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page shows the latest reported point as latitude, longitude.
            assertTrue(page.contains("18.6, 73.9"));
        }

        press(home, home.getString(R.string.share_with_family));
        // Turning the switch off stops the service and clears the flag.
        assertEquals(ShareWithFamily.class.getName(), nextStoppedService());
        assertFalse(session().getShareWithFamily());
    }
}
