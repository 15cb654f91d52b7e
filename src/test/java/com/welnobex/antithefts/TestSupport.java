package com.welnobex.antithefts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.developer.kalert.KAlertDialog;
import com.welnobex.antithefts.login.LoginActivity;
import com.welnobex.antithefts.otp.OtpActivity;
import com.welnobex.antithefts.register.RegisterActivity;
import com.welnobex.antithefts.session.SessionLoginManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/** The one shared test helper: the server stand-in, waiting for answers, screens and dialogs. */
public final class TestSupport {

    private static StubServer server;
    private static RequestQueue listened;
    private static final List<String> URLS = new ArrayList<>();

    private TestSupport() {
    }

    /** The back end's stand-in, started once, with the app's server setting pointed at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        }
        // host set-up: the phone-state permission granted
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // the host's device has no Android id until one is set
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the siren's media, which Robolectric can't decode
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        if (queue != listened) {
            listened = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    URLS.add(request.getUrl());
                }
            });
        }
        return server;
    }

    /** The URL, as the app wrote it, of the last request that it sent to script. */
    public static String sentUrl(String script) {
        for (int i = URLS.size() - 1; i >= 0; i--) {
            if (URLS.get(i).endsWith("/" + script)) {
                return URLS.get(i);
            }
        }
        return null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SessionLoginManager session() {
        return new SessionLoginManager(app());
    }

    /** Runs the main looper until cond holds (Volley answers on its own thread), at most 5 s. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", cond.getAsBoolean());
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the button that shows text, anywhere under view. */
    public static void click(View view, String text) {
        Button button = find(view, text);
        assertTrue("no button " + text, button != null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button that shows text on the screen. */
    public static void press(Activity activity, String text) {
        click(activity.findViewById(android.R.id.content), text);
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static KAlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof KAlertDialog && dialog.isShowing() ? (KAlertDialog) dialog : null;
    }

    /** Waits for a shown dialog whose title or content holds text. */
    public static KAlertDialog awaitDialog(String text) {
        await(() -> dialog() != null && (dialog().getTitleText() + " " + dialog().getContentText()).contains(text));
        return dialog();
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static String nextStartedName() {
        return name(nextStarted());
    }

    public static String nextStartedService() {
        return name(shadowOf(app()).getNextStartedService());
    }

    public static String nextStoppedService() {
        return name(shadowOf(app()).getNextStoppedService());
    }

    private static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Host set-up: the phone's last known location. */
    public static void locatedAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Registers an account through the registration screen; paid accounts are the test's own call. */
    public static void register(String phone, String password, boolean paid) {
        server();
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.name, "Asha Rao");
        type(register, R.id.email, phone + "@mail.example");
        type(register, R.id.phone, phone);
        type(register, R.id.password, password);
        type(register, R.id.alternatephone, "9000000001");
        click(register.findViewById(android.R.id.content), "Register");
        click(awaitDialog("Registered").getWindow().getDecorView(), "Okay");
        if (paid) {
            server.markPaid(phone);
        }
    }

    /** Logs in through the login screen and waits for the screen it opens. */
    public static String login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        if (login.isFinishing()) {
            // a session is already logged in: the screen moved on by itself
            return nextStartedName();
        }
        type(login, R.id.editTextEmail, phone);
        type(login, R.id.editTextPassword, password);
        click(login.findViewById(android.R.id.content), "Login");
        await(login::isFinishing);
        return nextStartedName();
    }

    /** Verifies the session's phone through the OTP screen with the code the server "sent". */
    public static void verifyPhone(String phone) {
        OtpActivity otp = open(OtpActivity.class);
        await(() -> server.lastOtp(phone) != null);
        type(otp, R.id.otp, server.lastOtp(phone));
        click(otp.findViewById(android.R.id.content), "Verify");
        click(awaitDialog("Verified").getWindow().getDecorView(), "Okay");
    }

    /** A registered, phone-verified session, logged in through the screens, which it lets go (paid or not). */
    public static void loggedIn(String phone, boolean paid) {
        register(phone, "secret99", paid);
        login(phone, "secret99");
        verifyPhone(phone);
        while (nextStarted() != null) {
            // the screens that the log-in opened
        }
    }
}
