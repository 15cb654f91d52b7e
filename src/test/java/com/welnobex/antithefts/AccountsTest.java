/*
 * Drives the account screens under Robolectric through helpers that open activities, type into
 * fields, press buttons by label and read the current dialog or the next started intent, checking
 * each flow against the session and the server's account records. The flows are accepting or
 * cancelling the privacy policy, register then login then phone OTP then login again, and forgot
 * password through OTP to reset. A last test walks the refusal dialogs for bad phone numbers, weak
 * or short passwords, a taken number, wrong OTPs and a reset without verification. Each test uses
 * its own phone number.
 */
package com.welnobex.antithefts;

import static com.welnobex.antithefts.TestSupport.await;
import static com.welnobex.antithefts.TestSupport.awaitDialog;
import static com.welnobex.antithefts.TestSupport.click;
import static com.welnobex.antithefts.TestSupport.dialog;
import static com.welnobex.antithefts.TestSupport.login;
import static com.welnobex.antithefts.TestSupport.nextStartedName;
import static com.welnobex.antithefts.TestSupport.open;
import static com.welnobex.antithefts.TestSupport.press;
import static com.welnobex.antithefts.TestSupport.register;
import static com.welnobex.antithefts.TestSupport.sentUrl;
import static com.welnobex.antithefts.TestSupport.server;
import static com.welnobex.antithefts.TestSupport.session;
import static com.welnobex.antithefts.TestSupport.type;
import static com.welnobex.antithefts.TestSupport.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnobex.antithefts.forgotpassword.OtpVerify;
import com.welnobex.antithefts.forgotpassword.ResetpasswordActivity;
import com.welnobex.antithefts.login.LoginActivity;
import com.welnobex.antithefts.otp.OtpActivity;
import com.welnobex.antithefts.privacypolicy.PrivacyPolicyActivity;
import com.welnobex.antithefts.register.RegisterActivity;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy, register, login, phone OTP and forgot password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void privacyPolicyOkayStoresFlagAndOpensRegistration() {
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class);
        // The button raises a confirmation dialog; the stored flag and the next screen depend on
        // which dialog button is clicked.
        press(policy, "Accept and continue");
        click(dialog().getWindow().getDecorView(), "Okay");
        assertTrue(session().getPrivacyPolicy());
        assertEquals(RegisterActivity.class.getName(), nextStartedName());

        // Once acceptance is stored, opening the policy again finishes at once and goes straight
        // to registration.
        assertTrue(open(PrivacyPolicyActivity.class).isFinishing());
        assertEquals(RegisterActivity.class.getName(), nextStartedName());
    }

    @Test
    public void privacyPolicyCancelCloses() {
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class);
        press(policy, "Accept and continue");
        click(dialog().getWindow().getDecorView(), "Cancel");
        assertTrue(policy.isFinishing());
        // Cancel closes the screen without storing acceptance.
        assertEquals(false, session().getPrivacyPolicy());
    }

    @Test
    public void registerLoginVerifyPhoneThenLoginReachesServices() {
        register("9811111111", "secret99", false);
        // Registration leads to login, and the server stores the new account as unsubscribed.
        assertEquals(LoginActivity.class.getName(), nextStartedName());
        assertEquals("NO", server().account("9811111111").getSubscription());

        // The first login of an unverified phone goes to the OTP screen, not the dashboard, and
        // the session records the phone as unverified.
        assertEquals(OtpActivity.class.getName(), login("9811111111", "secret99"));
        assertEquals("NO", session().getKeyPhoneverified());
        // Verifying marks the phone YES on the server and sends the user back to login, so a
        // second login is needed.
        verifyPhone("9811111111");
        assertEquals("YES", server().account("9811111111").getPhoneverified());
        assertEquals(LoginActivity.class.getName(), nextStartedName());

        // Only after verification does login reach the dashboard and fill the session with the
        // profile fields.
        assertEquals(SmtServicesActivity.class.getName(), login("9811111111", "secret99"));
        assertTrue(session().isLoggedIn());
        assertEquals("Asha Rao", session().getName());
        assertEquals("9000000001", session().getAlternateNumber());
        // Both account requests must go out over HTTPS.
        assertTrue(sentUrl("appRegister.php").startsWith("https://"));
        assertTrue(sentUrl("appLogin.php").startsWith("https://"));
    }

    @Test
    public void registrationScreenLeadsToLogin() {
        press(open(RegisterActivity.class), "I already have an account: Login");
        assertEquals(LoginActivity.class.getName(), nextStartedName());
    }

    @Test
    public void loginScreenRegisterAsksFirst() {
        LoginActivity login = open(LoginActivity.class);
        press(login, login.getString(R.string.register));
        // The register link on login asks for the privacy choice first, so no intent is recorded
        // until a dialog button is clicked.
        assertNull("nothing opens before the choice", nextStartedName());
        click(dialog().getWindow().getDecorView(), "Cancel");
        // Cancel finishes the login screen and opens nothing.
        assertTrue(login.isFinishing());
        assertNull(nextStartedName());

        LoginActivity again = open(LoginActivity.class);
        press(again, again.getString(R.string.register));
        click(dialog().getWindow().getDecorView(), "Okay");
        assertEquals(RegisterActivity.class.getName(), nextStartedName());
        // Okay both stores acceptance and opens registration, the same outcome as the policy
        // screen's Okay.
        assertTrue(session().getPrivacyPolicy());
    }

    @Test
    public void forgotPasswordResetsIt() {
        register("9822222222", "secret99", false);
        press(open(LoginActivity.class), "Forgot password?");
        assertEquals(OtpVerify.class.getName(), nextStartedName());

        OtpVerify verify = open(OtpVerify.class);
        type(verify, R.id.phone, "9822222222");
        press(verify, "Request OTP");
        // The OTP field is polled because it only shows after the reply to the request.
        await(() -> verify.findViewById(R.id.otp).isShown());
        // The code is read back from the server's record of the last OTP issued for that number.
        type(verify, R.id.otp, server().lastOtp("9822222222"));
        press(verify, "Verify");
        click(awaitDialog("Reset Your Password").getWindow().getDecorView(), "Okay");
        // The reset screen is built from the app's own intent, so it receives the phone extra.
        Intent reset = TestSupport.nextStarted();
        assertEquals("9822222222", reset.getStringExtra("phone"));

        ResetpasswordActivity resetScreen = Robolectric.buildActivity(ResetpasswordActivity.class, reset).setup().get();
        type(resetScreen, R.id.password, "newpass77");
        press(resetScreen, "Change password");
        click(awaitDialog("Password updated").getWindow().getDecorView(), "Okay");
        assertEquals(LoginActivity.class.getName(), nextStartedName());
        // The new password works, yet login still goes to OTP because this phone was never
        // verified.
        assertEquals(OtpActivity.class.getName(), login("9822222222", "newpass77"));
    }

    /**
     * Reads the dialog at once, without waiting, so it suits refusals the screen makes before any
     * request.
     */
    private static String titleAfterClick(Activity activity, String button) {
        press(activity, button);
        return dialog().getTitleText();
    }

    @Test
    public void badInputIsRefused() {
        register("9833333333", "secret99", false);

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editTextEmail, "12345");
        // Five digits fail the phone check before any request is sent.
        assertEquals("Invalid Data", titleAfterClick(login, "Login"));
        type(login, R.id.editTextEmail, "9833333333");
        type(login, R.id.editTextPassword, "wrongpass");
        press(login, "Login");
        // A wrong password is refused by the server, so the dialog is awaited, and no session is
        // opened.
        awaitDialog("Wrong password");
        assertEquals(false, session().isLoggedIn());

        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.name, "Ravi");
        type(register, R.id.email, "ravi@mail.example");
        type(register, R.id.phone, "98333");
        type(register, R.id.alternatephone, "9000000001");
        type(register, R.id.password, "secret99");
        assertEquals("Invalid Data", titleAfterClick(register, "Register"));
        type(register, R.id.phone, "9833333333");
        type(register, R.id.password, "123456");
        // 123456 is refused as risky and abc as too short, both without waiting for the server.
        assertEquals("Risk", titleAfterClick(register, "Register"));
        type(register, R.id.password, "abc");
        assertEquals("Password too small !", titleAfterClick(register, "Register"));
        type(register, R.id.password, "secret99");
        press(register, "Register");
        // A well-formed registration for a number already registered above is refused by the
        // server.
        awaitDialog("User already existed");

        login("9833333333", "secret99");
        OtpActivity otp = open(OtpActivity.class);
        // Opening the OTP screen requests a code; the test waits until the server has issued one.
        await(() -> server().lastOtp("9833333333") != null);
        type(otp, R.id.otp, "123");
        assertEquals("Invalid OTP", titleAfterClick(otp, "Verify"));
        // Picks whichever of two six-digit codes differs from the issued one, so the attempt is
        // well formed but wrong.
        type(otp, R.id.otp, server().lastOtp("9833333333").equals("111111") ? "222222" : "111111");
        press(otp, "Verify");
        awaitDialog("Not Verified");
        // A wrong code leaves the phone unverified in the session.
        assertEquals("NO", session().getKeyPhoneverified());

        ResetpasswordActivity reset = Robolectric.buildActivity(ResetpasswordActivity.class,
                new Intent().putExtra("phone", "9833333333")).setup().get();
        type(reset, R.id.password, "123456");
        assertEquals("Risk", titleAfterClick(reset, "Change password"));
        type(reset, R.id.password, "abc");
        assertEquals("Password too small !", titleAfterClick(reset, "Change password"));
        type(reset, R.id.password, "newpass77");
        press(reset, "Change password");
        awaitDialog("Verify the OTP first");
    }
}
