/*
 * Runs the splash screen, lets three seconds of main-looper time pass, and checks that it finished
 * and which screen it started: the privacy policy for a fresh session, the services dashboard once
 * the session is marked logged in.
 */
package com.welnobex.antithefts;

import static com.welnobex.antithefts.TestSupport.nextStartedName;
import static com.welnobex.antithefts.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnobex.antithefts.basic.SplashActivity;
import com.welnobex.antithefts.privacypolicy.PrivacyPolicyActivity;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's screen leads a new install to the privacy policy, a session to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private String afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper by three seconds, so any delayed hand-off posted by the
        // splash runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(true, splash.isFinishing());
        return nextStartedName();
    }

    @Test
    public void newInstallGoesToPrivacyPolicy() {
        assertEquals(PrivacyPolicyActivity.class.getName(), afterSplash());
    }

    @Test
    public void loggedInSessionGoesToServices() {
        session().setLogin(true);
        assertEquals(SmtServicesActivity.class.getName(), afterSplash());
    }
}
