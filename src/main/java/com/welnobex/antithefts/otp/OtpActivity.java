/*
 * Verifies the user's phone number with a one-time code through two POST requests. onCreate sends
 * the user straight to LoginActivity when the session already marks the phone verified; otherwise
 * it binds the code field and requests a code for the session's phone. otpVerification checks the
 * entered code and hands it, with that phone, to requestOtpVerificatino, whose success marks the
 * phone verified and opens LoginActivity once the user confirms. Both requests share the session
 * manager and a 10-second retry setup, and report failures through dialogs or toasts.
 */
package com.welnobex.antithefts.otp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.developer.kalert.KAlertDialog;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.login.LoginActivity;
import com.welnobex.antithefts.session.SessionLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {

    /**
     * Bound in onCreate only on the unverified path, the one path where the activity stays open to
     * take input.
     */
    EditText otp;

    ProgressDialog progressDialog;
    SessionLoginManager sessionLoginManager;

    /**
     * Sent as the "resend" field of the code request; set to "no" in onCreate and not changed
     * anywhere in this class.
     */
    String resend;

    /**
     * The system creates activities through a public no-argument constructor.
     */
    public OtpActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        sessionLoginManager = new SessionLoginManager(getApplicationContext());

        resend = "no";
        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        // The return after finish skips binding the field and sending a code request while the
        // activity is closing.
        if(sessionLoginManager.getKeyPhoneverified().equals("YES")){
            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            finish();
            return;
        }

            otp = findViewById(R.id.otp);
            requestOpt();
    }

    /**
     * Posts the phone and resend flag; a false "error" shows a short confirmation toast, a true
     * one shows the server's "error_msg" in a long toast, unparsable JSON gives a generic dialog
     * and a network failure gives a "No Internet" dialog.
     */
    private void requestOpt() {
        String url = "https://www.phoneguard.example/customer_android/appRequestOtp.php";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String res) {
                    try {
                        JSONObject jObj = new JSONObject(res);
                        // getBoolean throws JSONException when "error" is missing or not a
                        // boolean, which lands in the generic error dialog.
                        boolean error = jObj.getBoolean("error");
                        // Check for error node in json
                        if (!error) {
                            Toast.makeText(getApplicationContext(),"OTP REQUESTED",Toast.LENGTH_SHORT).show();

                        } else {
                            // A missing "error_msg" also throws and falls to the same catch.
                            String errorMsg = jObj.getString("error_msg");// JSON error response
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        KAlertDialog kAlertDialog = new KAlertDialog(OtpActivity.this, KAlertDialog.ERROR_TYPE);
                        kAlertDialog.setTitleText("Error");
                        kAlertDialog.setContentText("Something went wrong with this request. Please try after some time");
                        kAlertDialog.setConfirmText("Okay");
                        kAlertDialog.show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    KAlertDialog kAlertDialog = new KAlertDialog(OtpActivity.this, KAlertDialog.ERROR_TYPE);
                    kAlertDialog.setTitleText("Error");
                    kAlertDialog.setContentText("No Internet");
                    kAlertDialog.setConfirmText("Okay");
                    kAlertDialog.show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("phone", sessionLoginManager.getPhone());
                    params.put("resend", resend);

                    return params;
                }

            };

            // Each attempt gets a 10000 ms timeout; Volley's default retry count and backoff
            // multiplier decide how many further attempts follow and how much each timeout grows.
            int socketTimeout = 10000;//10 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "req_otp");
        }



        /**
         * Public with a View parameter, the form of a click handler; the text is trimmed before
         * its length is checked.
         */
        public void otpVerification(View view) {

            String getOtp = otp.getText().toString().trim();

            // Only the trimmed length is checked: " 123456 " becomes "123456" and is sent, while
            // "12345" shows the dialog below and clears the field.
            if (getOtp.length() == 6) {

                        requestOtpVerificatino(sessionLoginManager.getPhone(),getOtp);
                    }else{
                        KAlertDialog kAlertDialog = new KAlertDialog(OtpActivity.this, KAlertDialog.ERROR_TYPE);
                        kAlertDialog.setTitleText("Invalid OTP");
                        kAlertDialog.setContentText("Please enter your 6 digit OTP.");
                        kAlertDialog.setConfirmText("Okay");
                        kAlertDialog.show();
                        otp.setText("");
                    }
        }

    /**
     * The otp parameter hides the EditText field of the same name, so in this method, including
     * getParams, otp is the entered text.
     */
    private void requestOtpVerificatino(final String phone, final String otp) {

        String url = "https://www.phoneguard.example/customer_android/appOtpVerification.php";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String res) {
                try {
                    JSONObject jObj = new JSONObject(res);
                    boolean error = jObj.getBoolean("error");
                    // Check for error node in json
                    if (!error) {
                        // Stored before the dialog appears, so the flag is saved even if the user
                        // never presses Okay.
                        sessionLoginManager.setPhoneVerified("YES");
                        KAlertDialog kAlertDialog = new KAlertDialog(OtpActivity.this, KAlertDialog.SUCCESS_TYPE);
                        kAlertDialog.setTitleText("Success");
                        kAlertDialog.setContentText("Your Phone is Verified");
                        kAlertDialog.setConfirmText("Okay");
                        kAlertDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                            @Override
                            public void onClick(KAlertDialog kAlertDialog) {
                                kAlertDialog.dismiss();
                                Intent intent=new Intent(OtpActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so Back from LoginActivity does
                                // not return to code entry.
                                finish();
                            }
                        }).show();
                    } else {
                        // A rejected code keeps the user on this screen with the field unchanged,
                        // so they can retry.
                        KAlertDialog kAlertDialog = new KAlertDialog(OtpActivity.this, KAlertDialog.ERROR_TYPE);
                        kAlertDialog.setTitleText("Error");
                        kAlertDialog.setContentText("Your Phone number is Not Verified,please try again");
                        kAlertDialog.setConfirmText("Okay");
                        kAlertDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                            @Override
                            public void onClick(KAlertDialog kAlertDialog) {
                                kAlertDialog.dismiss();
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    // Covers a body that is not JSON or has no boolean "error"; the dialog only
                    // dismisses, leaving the user on this screen.
                    KAlertDialog kAlertDialog = new KAlertDialog(OtpActivity.this, KAlertDialog.ERROR_TYPE);
                    kAlertDialog.setTitleText("Error");
                    kAlertDialog.setContentText("Some thing went wrong,please try again");
                    kAlertDialog.setConfirmText("Okay");
                    kAlertDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                        @Override
                        public void onClick(KAlertDialog kAlertDialog) {
                            kAlertDialog.dismiss();
                        }
                    }).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Shown when Volley reports a failure, timeouts included; dismissing it leaves the
                // entered code in place for another try.
                KAlertDialog kAlertDialog = new KAlertDialog(OtpActivity.this, KAlertDialog.ERROR_TYPE);
                kAlertDialog.setTitleText("Error");
                kAlertDialog.setContentText("Slow internet or No internet,please try again");
                kAlertDialog.setConfirmText("Okay");
                kAlertDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        kAlertDialog.dismiss();
                    }
                }).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Both values are the method's final arguments, captured when the request was
                // built, not read again from the field.
                Map<String, String> params = new HashMap<>();

                params.put("phone", phone);
                params.put("otp", otp);

                return params;
            }

        };

        // Same 10-second policy as the code request, so both calls wait and retry alike.
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_otp_verification");
    }

    }
