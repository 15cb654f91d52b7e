/*
 * Finishes a forgotten-password reset for the phone number handed over by OtpVerify. Its onCreate
 * takes the "phone" extra from the starting intent. changePassword checks the typed password and,
 * when it passes, posts the phone and new password to the server. On success a confirm dialog
 * sends the user to LoginActivity and closes this screen. Server-reported errors show the server's
 * error_msg, while parse and transport failures show fixed messages.
 */
package com.welnobex.antithefts.forgotpassword;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class ResetpasswordActivity extends Activity {

    SessionLoginManager sessionLoginManager;

    /**
     * Stays empty unless the starting intent carries a "phone" extra.
     */
    String phone = "";

    EditText password;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);

        password = findViewById(R.id.password);

        Bundle bd = getIntent().getExtras();

        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);

        if (bd != null) {
            // Bundle.getString returns null when the key is absent, replacing the empty default.
            phone = bd.getString("phone");
        }
    }

    /**
     * The View parameter gives it a click-handler signature. The exact string "123456" is rejected
     * before length is checked; otherwise a trimmed length of at least six is sent. For example
     * "abc12" (5 characters) gets the too-short error, and "  abcdef " trims to 6 and is sent.
     */
    public void changePassword(View view) {
        String pass = password.getText().toString().trim();
        if (pass.equals("123456")) {
            new KAlertDialog(ResetpasswordActivity.this, KAlertDialog.ERROR_TYPE)
                    .setTitleText("Risk")
                    .setContentText("Please select another password. As per our survery this is the most common password")
                    .setConfirmText("Okay")
                    .show();
            // The field is cleared after each rejection so the user starts over.
            password.setText("");
        } else if (pass.length() >= 6 && pass != null) {
            updatingPassword(phone, pass);

        } else {
            new KAlertDialog(ResetpasswordActivity.this, KAlertDialog.ERROR_TYPE)
                    .setTitleText("Password too small !")
                    .setContentText("Please enter at least 6 characters password!")
                    .setConfirmText("Okay")
                    .show();
            password.setText("");
        }
    }

    /**
     * The parameter named password hides the EditText field, so getParams below sends this string
     * and not the view.
     */
    private void updatingPassword(final String phone,final String password) {

        String url = "https://www.phone-guard.example/customer_android/appResetPassword.php";
        StringRequest updatepasswordRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isError = jsonObject.getBoolean("error");
                    // The login screen only opens after the user confirms the success dialog.
                    if (!isError) {
                        new KAlertDialog(ResetpasswordActivity.this,KAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulation")
                                .setContentText("Password updated successfully !")
                                .setConfirmText("Okay")
                                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog sDialog) {
                                        sDialog.dismiss();

                                        Intent i = new Intent(getApplicationContext(),LoginActivity.class);
                                        startActivity(i);
                                        // Finishing removes the reset screen, so Back from login
                                        // does not return to it.
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        // Unlike the other failure paths, a server-reported error shows the
                        // server's own message.
                        String msg = jsonObject.getString("error_msg");
                        new KAlertDialog(ResetpasswordActivity.this,KAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(msg)
                                .setConfirmText("Okay")
                                .show();

                    }


                } catch (JSONException e) {
                    new KAlertDialog(ResetpasswordActivity.this,KAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText("Something went wrong with this request. Please try after some time")
                            .setConfirmText("Okay")
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including server error statuses and timeouts, is shown as
                // "No Internet".
                new KAlertDialog(ResetpasswordActivity.this,KAlertDialog.ERROR_TYPE)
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
                return params;
            }
        };
        // Same 10 s per attempt policy as the OTP verification, so a slow server can delay the
        // result by about 30 s.
        updatepasswordRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(updatepasswordRequest, "req_changepassword");
    }
}
