/*
 * Checks the screens after login: the dashboard's PIN lock raised by an unlock broadcast, the
 * one-shot new-version notice from a push message, BuyOrActivate's routes, refused activation, the
 * success screen, changing the app PIN with its checks, and the launch broadcast that reaches the
 * dashboard through an activity alias. loggedIn's second argument is true in the paid cases and
 * false in the unpaid ones. follow checks and opens screens from the intents the app itself
 * recorded.
 */
package com.welnobex.antithefts;

import static com.welnobex.antithefts.TestSupport.app;
import static com.welnobex.antithefts.TestSupport.awaitDialog;
import static com.welnobex.antithefts.TestSupport.click;
import static com.welnobex.antithefts.TestSupport.dialog;
import static com.welnobex.antithefts.TestSupport.loggedIn;
import static com.welnobex.antithefts.TestSupport.nextStarted;
import static com.welnobex.antithefts.TestSupport.nextStartedName;
import static com.welnobex.antithefts.TestSupport.open;
import static com.welnobex.antithefts.TestSupport.press;
import static com.welnobex.antithefts.TestSupport.server;
import static com.welnobex.antithefts.TestSupport.sentUrl;
import static com.welnobex.antithefts.TestSupport.session;
import static com.welnobex.antithefts.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welnobex.antithefts.buyoractivate.BuyOrActivate;
import com.welnobex.antithefts.changepin.ChangepinActivity;
import com.welnobex.antithefts.firebase.MyFirebaseMessagingService;
import com.welnobex.antithefts.home.SmtHomeActivity;
import com.welnobex.antithefts.notification.islock.service.CheckScreenLockBroadCastReceiver;
import com.welnobex.antithefts.smtactivation.SmtActivationActivity;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dashboard, buy or activate, activation, success, change PIN, launch by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Opens the next screen the app started, with the app's own intent. */
    private static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        // Fails early if the app started some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void unlockEventLocksDashboardUntilTheAppPin() {
        loggedIn("9841111111", true);
        // Delivering the screen-unlock action sets the local lock and starts the dashboard.
        new CheckScreenLockBroadCastReceiver().onReceive(app(), new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(session().getLocalLock());
        SmtServicesActivity dashboard = follow(SmtServicesActivity.class);
        // While locked, the services panel is hidden.
        assertFalse(dashboard.findViewById(R.id.servicescontainer).isShown());

        type(dashboard, R.id.apppin, "654321");
        press(dashboard, "Unlock");
        // A wrong PIN shows the error and keeps the lock stored.
        assertEquals("Wrong PIN", dialog().getTitleText());
        assertTrue(session().getLocalLock());

        // 123456 is the PIN held by the logged-in session; weakOrMalformedPinsAreRefused reads the
        // same value back.
        type(dashboard, R.id.apppin, "123456");
        press(dashboard, "Unlock");
        assertFalse(session().getLocalLock());
        press(dashboard, "Continue");
        follow(BuyOrActivate.class);
    }

    @Test
    public void checkNewVersionPushShowsNoticeOnce() {
        loggedIn("9841111112", true);
        // A push whose message is CHECK NEW VERSION only sets the session flag; the notice waits
        // for the dashboard.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "CHECK NEW VERSION"))
                .create().startCommand(0, 1);
        assertTrue(session().getchecknewversion());
        open(SmtServicesActivity.class);
        awaitDialog("new version");
        // Showing the notice clears the flag, so the next dashboard does not repeat it.
        assertFalse(session().getchecknewversion());
    }

    @Test
    public void buyOrActivateLeadsAnUnpaidAccountOn() {
        loggedIn("9841111113", false);
        press(open(SmtServicesActivity.class), "Continue");
        BuyOrActivate unpaid = follow(BuyOrActivate.class);
        // An unpaid account stays on BuyOrActivate to make a choice.
        assertFalse(unpaid.isFinishing());
        press(unpaid, "Activate");
        follow(SmtActivationActivity.class);
        // A new BuyOrActivate is opened to try the other button, which leads to the coming-soon
        // screen.
        press(open(BuyOrActivate.class), "Buy now");
        follow(ComingsoonActivity.class);
    }

    @Test
    public void buyOrActivateAsksAPaidAccountForANewPin() {
        loggedIn("9841111114", true);
        press(open(SmtServicesActivity.class), "Continue");
        // A paid account passes through BuyOrActivate at once to the change-PIN screen, which
        // opens with a notice dialog.
        assertTrue(follow(BuyOrActivate.class).isFinishing());
        follow(ChangepinActivity.class);
        assertEquals("Important Notice", dialog().getTitleText());
    }

    @Test
    public void refusedActivationIsShownAndNothingStored() {
        loggedIn("9841111115", false);
        SmtActivationActivity activation = open(SmtActivationActivity.class);
        type(activation, R.id.activationcode, "ABCD-1234");
        press(activation, "Activate");
        // The server refuses the code; the session keeps NO with an empty expiry, and no screen is
        // started.
        awaitDialog("Invalid activation code");
        assertEquals("NO", session().getSubscription());
        assertEquals("", session().getExpirydate());
        assertEquals("NO", server().account("9841111115").getSubscription());
        assertNull(nextStarted());
    }

    @Test
    public void successShowsExpiryAndHomeOpensSettings() {
        loggedIn("9841111116", true);
        SucessActivity success = open(SucessActivity.class);
        String expiry = server().account("9841111116").getExpirydate();
        // The message is the fixed success text followed directly by the server's expiry date for
        // this account.
        assertEquals(app().getString(R.string.success_message) + expiry,
                ((TextView) success.findViewById(R.id.message)).getText().toString());
        press(success, "Home");
        assertEquals(SmtHomeActivity.class.getName(), nextStartedName());
    }

    @Test
    public void newPinReachesServerAndSessionThenHome() {
        loggedIn("9841111117", true);
        ChangepinActivity change = open(ChangepinActivity.class);
        type(change, R.id.activationcode, "482913");
        press(change, "Update PIN");
        click(awaitDialog("Pin updated").getWindow().getDecorView(), "Okay");
        // Once the dialog is confirmed, both the server and the session hold the new PIN.
        assertEquals("482913", server().account("9841111117").getPin());
        assertEquals("482913", session().getPin());
        assertTrue(sentUrl("appChangepin.php").startsWith("https://"));
        assertEquals(SmtHomeActivity.class.getName(), nextStartedName());
        // After a PIN change, BuyOrActivate goes straight to home instead of the PIN screen.
        assertTrue(open(BuyOrActivate.class).isFinishing());
        assertEquals(SmtHomeActivity.class.getName(), nextStartedName());
    }

    @Test
    public void weakOrMalformedPinsAreRefused() {
        loggedIn("9841111118", false);
        ChangepinActivity change = open(ChangepinActivity.class);
        // Each row pairs a refused PIN with a word that the refusal dialog's text must contain.
        String[][] cases = {{"123456", "most common"}, {"012345", "Zero"}, {"48291", "6 digit"}};
        for (String[] c : cases) {
            type(change, R.id.activationcode, c[0]);
            press(change, "Update PIN");
            assertTrue(c[0], dialog().getContentText().contains(c[1]));
        }
        // No refusal changes the PIN 123456, in the session or on the server.
        assertEquals("123456", session().getPin());
        assertEquals("123456", server().account("9841111118").getPin());
    }

    @Test
    public void launchBroadcastOpensDashboard() {
        new ExampleBroadcastReceiver().onReceive(app(), new Intent("com.welnobex.antithefts.LAUNCHMYAPP_ACTION"));
        Intent started = nextStarted();
        // The receiver starts a component name with no class of its own; the package manager
        // resolves it to SmtServicesActivity as its target.
        assertEquals("com.welnobex.antithefts.DashboardActivity", started.getComponent().getClassName());
        assertEquals(SmtServicesActivity.class.getName(),
                app().getPackageManager().resolveActivity(started, 0).activityInfo.targetActivity);
        // Building the dashboard from that very intent checks that it can start.
        Robolectric.buildActivity(SmtServicesActivity.class, started).setup();
    }
}
