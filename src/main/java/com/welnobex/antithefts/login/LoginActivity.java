/*
 * Signs a user in by phone number and password and routes them onward. On creation it skips the
 * form when the stored session is already logged in: it sends the user to OTP verification if the
 * saved phone-verified flag is "NO", and to the services screen otherwise. A login tap validates
 * the input. performIMEI then picks a device identifier, stores it in the session and calls
 * checkLogin, which posts the credentials, the Firebase messaging token and the device ID through
 * Volley. A successful JSON reply is copied field by field into SessionLoginManager, followed by
 * the same verified or unverified routing.
 */
package com.welnobex.antithefts.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.developer.kalert.KAlertDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.appurls.Config;
import com.welnobex.antithefts.forgotpassword.OtpVerify;
import com.welnobex.antithefts.otp.OtpActivity;
import com.welnobex.antithefts.register.RegisterActivity;
import com.welnobex.antithefts.session.SessionLoginManager;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;
import com.welnobex.antithefts.utility.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    private EditText editTextEmail;
    private EditText editTextPassword;
    private SessionLoginManager sessionLoginManager;
    /**
     * Identifier picked by performIMEI: the Android ID on API 29 and up, the MEID or IMEI on API
     * 26 to 28, and the telephony device ID or Android ID below that; it is null when the phone
     * type matches neither CDMA nor GSM.
     */
    private String IMEI = null;
    /**
     * Read once in onCreate from Constant.getDeviceID; checkLogin always sends this value as
     * "deviceid", and it is the session IMEI when no identifier is found.
     */
    private String deviceID = null;

    /**
     * Wait dialog shown while the login request runs and dismissed first thing in both Volley
     * callbacks.
     */
    ProgressDialog progressDialog;

    /**
     * Firebase messaging token, filled in asynchronously; it stays null until a getToken task
     * succeeds, and getParams then sends an empty string instead.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sessionLoginManager = new SessionLoginManager(getApplicationContext());

        // An existing session bypasses the form; finish removes this screen from the back stack,
        // though the rest of onCreate still runs.
        if(sessionLoginManager.isLoggedIn()) {
            // Any value other than exactly "NO" counts as verified here, while checkLogin treats
            // anything other than exactly "YES" as unverified.
            if (sessionLoginManager.getKeyPhoneverified().equals("NO")) {
                startActivity(new Intent(LoginActivity.this, OtpActivity.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), SmtServicesActivity.class));
                finish();
            }

        }

        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);

        // Not cancelable, so the user cannot dismiss it while the request is in flight.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        deviceID = Constant.getDeviceID(this);

        // Starts the token fetch when the screen opens so the field can be set before login; on
        // failure the field is left as it was.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        token = task.getResult();

                    }
                });

    }

    /**
     * Click handler for the login button. The phone must be exactly ten ASCII digits after
     * trimming: "9876543210" passes, while "98765 43210" or "+919876543210" fails. The password
     * only has to be non-empty after trimming.
     */
    public void onLoginClick(View view) {

        String email = editTextEmail.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();

        if (!email.matches("[0-9]+") || email.length() != 10 || password.isEmpty()) {
            new KAlertDialog(this, KAlertDialog.ERROR_TYPE)
                    .setTitleText("Invalid Data")
                    .setContentText("Please Enter Valid 10 Digit Registered Number and Password.")
                    .setConfirmText("Okay")
                    .show();
        } else {
            performIMEI(email, password);
        }
    }

    /**
     * Confirming marks the privacy policy as accepted in the session, then opens registration and
     * closes this screen.
     */
    public void onRegisterClick(View view) {
        new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE)
                .setTitleText("NEW REGISTRATION")
                .setContentText("Click Okay to Read Privacy Policy")
                .setConfirmText("Okay")
                .showCancelButton(true)
                .setCancelText("Cancel")
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                        sessionLoginManager.setKeyPrivacyPolicy(true);
                        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Cancel closes the login screen as well, not just the dialog.
                        finish();
                    }
                })
                .show();

    }

    /**
     * Resolves a device identifier, saves it in the session and starts the login request. The
     * token fetch here completes asynchronously, so checkLogin receives whatever the field holds
     * at call time, usually the value captured from onCreate's fetch.
     */
    private void performIMEI(String email, String password) {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        token = task.getResult();
                    }
                });

        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE, it requests the permission with code 1111 and returns before
        // any login request is sent.
        if (ActivityCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    1111);
            return;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The phone type chooses the identifier: MEID for CDMA and IMEI for GSM.
                if (TelephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {

                    IMEI = TelephonyMgr.getMeid();

                } else if (TelephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {

                    IMEI = TelephonyMgr.getImei();

                } else {
                    IMEI = null;
                }

            } else {
                // Below API 26 the telephony device ID is used; the Android ID is read only when
                // that is null and IMEI has no earlier value.
                if (TelephonyMgr.getDeviceId() != null) {
                    IMEI = TelephonyMgr.getDeviceId();

                } else if (IMEI == null) {
                    IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                }
            }

        }

        // Saved before the null check, so a null identifier is stored first and then overwritten
        // with deviceID below.
        sessionLoginManager.setImei(IMEI);

        // Both branches send deviceID, not IMEI, as the request's device parameter; IMEI only
        // affects what the session stores.
        if (IMEI != null) {
            checkLogin(email, password, token, deviceID);
        } else {
            if (IMEI == null) {
                sessionLoginManager.setImei(deviceID);
                checkLogin(email, password, token, deviceID);
            } else {
                Toast.makeText(getApplicationContext(), "NO IMEI FOUND", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Posts the login form to Config.URL_LOGIN and handles the JSON reply. The final parameters
     * shadow the token and deviceID fields, so the request body uses the arguments as they were at
     * call time.
     */
    private void checkLogin(final String phone, final String password, final String token, final String deviceID) {

        progressDialog.setMessage("Please Wait, User Login in process..");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.URL_LOGIN,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing or non-boolean "error" key throws JSONException, which
                            // ends in the generic error dialog.
                            boolean error = jsonObject.getBoolean("error");

                            if (!error) {

                                // These two are written before the user fields are read; if any
                                // later getString throws, they stay set and the catch shows the
                                // generic error.
                                sessionLoginManager.setLogin(true);
                                sessionLoginManager.setPassword(password);

                                // Every key read below must be present in "user", because
                                // getString throws on a missing one.
                                JSONObject jsn = jsonObject.getJSONObject("user");

                                String name = jsn.getString("name");
                                String email = jsn.getString("email");
                                String phone = jsn.getString("phone");
                                String activationdate = jsn.getString("activationdate");
                                String expirydate = jsn.getString("expirydate");
                                String subscription = jsn.getString("subscription");
                                String pin = jsn.getString("pin");
                                String emergency = jsn.getString("alternatephone");
                                String phoneverified = jsn.getString("phoneverified");
                                String city = jsn.getString("city");
                                String state = jsn.getString("state");

                                sessionLoginManager.setName(name);
                                sessionLoginManager.setUsername(email);
                                sessionLoginManager.setPin(pin);
                                sessionLoginManager.setPhone(phone);
                                sessionLoginManager.setActivationdate(activationdate);
                                sessionLoginManager.setExpirydate(expirydate);
                                sessionLoginManager.setSubscription(subscription);
                                sessionLoginManager.setAlternateNumber(emergency);
                                sessionLoginManager.setPhoneVerified(phoneverified);
                                sessionLoginManager.setKeyPrivacyPolicy(true);
                                sessionLoginManager.setState(state);
                                sessionLoginManager.setCity(city);

                                // Only an exact "YES" opens the services screen; any other value
                                // goes to OTP verification.
                                if (phoneverified.equals("YES")) {
                                    Intent rcs = new Intent(LoginActivity.this, SmtServicesActivity.class);
                                    startActivity(rcs);
                                    finish();
                                }
                                else{
                                    Intent rcs = new Intent(LoginActivity.this, OtpActivity.class);
                                    startActivity(rcs);
                                    finish();
                                }
                            } else {

                                // The server's message is shown to the user unchanged.
                                String error_msg = jsonObject.getString("error_msg");

                                new KAlertDialog(LoginActivity.this, KAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText(error_msg)
                                        .setConfirmText("Okay")
                                        .show();

                            }
                        } catch (JSONException e) {
                            new KAlertDialog(LoginActivity.this, KAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("Something went wrong with this request. Please try after some time")
                                    .setConfirmText("Okay")
                                    .show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // Volley reports timeouts and HTTP error statuses here as well as
                        // connection failures, and all of them are shown as "No Internet".
                        progressDialog.dismiss();

                        new KAlertDialog(LoginActivity.this, KAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("No Internet")
                                .setConfirmText("Okay")
                                .show();


                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("password", password);
                params.put("token", token == null ? "" : token);
                params.put("deviceid", deviceID);
                return params;
            }
        };
        // Ten-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued through the shared AppController under the tag "req_login".
        AppController.getInstance().addToRequestQueue(stringRequest, "req_login");
    }

    /**
     * Opens the forgot-password verification screen and closes this one.
     */
    public void forgotPassword(View view) {

        startActivity(new Intent(this, OtpVerify.class));
        finish();

    }
}
