/*
 * Runs the two-step phone check that starts a password reset. A valid phone number is posted to
 * request an OTP. If the server reports no error, the screen swaps the phone input for the OTP
 * input. The OTP is then posted together with the same phone number. When that succeeds, a confirm
 * dialog opens ResetpasswordActivity with the phone as an extra and closes this screen. Every
 * failure shows an error dialog and leaves the user on the current step.
 */
package com.welnobex.antithefts.forgotpassword;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.developer.kalert.KAlertDialog;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerify extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout activationcontainer;
    private Button requestotp;
    private Button verifyotp;

    private ImageView imageView2;
    private ImageView imageView3;
    private TextView title;


    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverify);

        imageView2 = findViewById(R.id.imageView2);
        activationcontainer = findViewById(R.id.activationcontainer);
        title = findViewById(R.id.title);
        requestotp = findViewById(R.id.requestotp);
        requestotp.setOnClickListener(this);
        verifyotp =  findViewById(R.id.verifyotp);
        verifyotp.setOnClickListener(this);

        progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
    }

    /**
     * The view is looked up on every call; because the phone field is only hidden (GONE) after the
     * first step, it keeps its text for the verify step.
     */
    private EditText getPhone() {
        return findViewById(R.id.phone);
    }
    private EditText getOtp() {
        return findViewById(R.id.otp);
    }

    private void requestOtp(final String phone){
        String url = "https://www.phone-guard.example/customer_android/appForgotpasswordOtpRequest.php";
        StringRequest otpRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isError = jsonObject.getBoolean("error");
                    // A successful request shows only the OTP input and verify button from here
                    // on.
                    if (!isError){
                        getPhone().setVisibility(View.GONE);
                        requestotp.setVisibility(View.GONE);
                        getOtp().setVisibility(View.VISIBLE);
                        verifyotp.setVisibility(View.VISIBLE);
                    }else{
                        // A missing "error_msg" throws JSONException, which falls through to the
                        // generic dialog below.
                        String msg = jsonObject.getString("error_msg");

                        new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(msg)
                                .setConfirmText("Okay")
                                .show();
                    }
                } catch (JSONException e) {
                    new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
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
                new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText("No Internet")
                        .setConfirmText("Okay")
                        .show();
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String,String>();
                params.put("phone",phone);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(otpRequest,"req_otp");
    }

    private void verifyotp(final String phone,final String otp){

        String url = "https://www.phone-guard.example/customer_android/appForgotpasswordVerification.php";
        StringRequest otpRequestVerification = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isError = jsonObject.getBoolean("error");
                    // Navigation waits for the user to confirm the success dialog.
                    if (!isError) {
                        new KAlertDialog(OtpVerify.this,KAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success")
                                .setContentText("Phone Verified click Okay to Reset Your Password")
                                .setConfirmText("Okay")
                                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // ResetpasswordActivity reads this "phone" extra in its
                                        // onCreate.
                                        Intent i = new Intent(OtpVerify.this,ResetpasswordActivity.class);
                                        i.putExtra("phone",phone);
                                        startActivity(i);
                                        // Finishing keeps Back from returning to a finished
                                        // verification.
                                        finish();
                                    }
                                })
                                .show();

                    } else {
                        // On a server-reported error this step ignores any server message and
                        // shows a generic one.
                        new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText("Something went wrong with this request. Please try after some time")
                                .setConfirmText("Okay")
                                .show();
                    }
                } catch (JSONException e) {
                    new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText("Something went wrong with this request. Please try after some time")
                            .setConfirmText("Okay")
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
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
                params.put("otp",otp);
                return params;
            }
        };
        // Each attempt may take 10 s instead of Volley's default of 2.5 s. With the default single
        // retry and backoff of 1, the retry waits 10000 + 10000 × 1 = 20000 ms, so a call can take
        // about 30 s before the error listener runs.
        otpRequestVerification.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(otpRequestVerification, "req_otp_verification");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.requestotp:
                String phone = getPhone().getText().toString().trim();
                // Only the length is checked, so any ten characters, letters included, pass; for
                // example " 9876543210 " trims to ten and is sent.
                if (phone.length() == 10){
                    requestOtp(phone);
                }else {
                    new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
                            .setTitleText("Invalid Phone Number")
                            .setContentText("Please enter your 10 digit phone Number.")
                            .setConfirmText("Okay")
                            .show();
                    // An invalid entry is cleared so the user retypes it from scratch.
                    getPhone().setText("");
                }
                break;
            case R.id.verifyotp:
                // Read from the hidden phone field, which still holds the number used to request
                // the OTP.
                String phone2 = getPhone().getText().toString().trim();
                String otp = getOtp().getText().toString().trim();

                // Any six characters pass, since only the length is tested.
                if (otp.length() == 6){
                    verifyotp(phone2,otp);
                }else {
                    new KAlertDialog(OtpVerify.this,KAlertDialog.ERROR_TYPE)
                            .setTitleText("Invalid OTP")
                            .setContentText("Please enter your 6 digit phone Number")
                            .setConfirmText("Okay")
                            .show();
                    getOtp().setText("");
                }
                break;
        }
    }
}
