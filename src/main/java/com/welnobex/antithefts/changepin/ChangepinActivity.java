/*
 * Lets the user set a new six-digit pin: it is checked locally, then posted with the session phone
 * number to a remote endpoint through the shared Volley queue. updatePin runs the checks and calls
 * updatingPin, whose listener parses the JSON reply and shows a dialog for each outcome. The pin
 * is saved to the session only when the reply has error false, and confirming that success dialog
 * opens the home screen. Any extras on the starting intent make the screen show an activation
 * notice first.
 */
package com.welnobex.antithefts.changepin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.developer.kalert.KAlertDialog;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.home.SmtHomeActivity;
import com.welnobex.antithefts.session.SessionLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepinActivity extends AppCompatActivity {
    SessionLoginManager sessionLoginManager;
    EditText pin ;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressDialog=new ProgressDialog(getApplicationContext());
        progressDialog.setCancelable(false);
        sessionLoginManager=new SessionLoginManager(getApplicationContext());
        // Any extras, whatever their key, trigger the notice; the text shown is fixed here.
        if(getIntent().getExtras()!=null){
            new KAlertDialog(ChangepinActivity.this, KAlertDialog.ERROR_TYPE)
                    .setTitleText("Important Notice")
                    .setContentText("Your activation is successfull. Please Set/Change your pin.")
                    .setConfirmText("Okay")
                    .show();
        }
        pin=findViewById(R.id.activationcode);

    }


    public void updatePin(View view) {
        // Trimmed, so leading or trailing spaces don't count toward the length.
        String newpin=pin.getText().toString().trim();
        // The checks run in order: the common pin, then a leading zero, then length. For example
        // "012345" fails the zero check, "12345" fails the length check and "654321" is sent; only
        // the first character and the length are checked here.
        if(newpin.equals("123456")) {
            new KAlertDialog(ChangepinActivity.this, KAlertDialog.ERROR_TYPE)
                    .setTitleText("Risk")
                    .setContentText("Please select another pin. As per our survery this is the most common pin")
                    .setConfirmText("Okay")
                    .show();
            pin.setText("");
        }else if(newpin.startsWith("0")) {
            new KAlertDialog(ChangepinActivity.this, KAlertDialog.ERROR_TYPE)
                    .setTitleText("Risk")
                    .setContentText("Pin Cannot start from Zero (0)")
                    .setConfirmText("Okay")
                    .show();
            pin.setText("");

        }else if(newpin.length()==6 && newpin!=null){
            // The phone number comes from the session, so the server request is tied to the
            // logged-in account.
            updatingPin(sessionLoginManager.getPhone(),newpin);
        }else{
            new KAlertDialog(ChangepinActivity.this, KAlertDialog.ERROR_TYPE)
                    .setTitleText("Invalid Length")
                    .setContentText("Please enter 6 digit Pin !")
                    .setConfirmText("Okay")
                    .show();
            pin.setText("");

        }
    }
    /**
     * The parameter pin shadows the EditText field, so inside the listeners and getParams pin is
     * the new pin string; both parameters are final so the anonymous classes can capture them.
     */
    private void updatingPin(final String phone, final String pin){
        String changepinURL ="https://www.service-host.example/customer_android/appChangepin.php";
        StringRequest changingpin =new StringRequest(Request.Method.POST,changepinURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A missing or non-boolean "error" key throws JSONException and falls to the
                    // generic error dialog.
                    boolean error=jsonObject.getBoolean("error");
                    if(!error){
                        // Saved locally only after the server accepts it, so the stored pin
                        // follows the server's.
                        sessionLoginManager.setPin(pin);
                        new KAlertDialog(ChangepinActivity.this, KAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulation")
                                .setContentText("Pin updated successfully !")
                                .setConfirmText("Okay")
                                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog kAlertDialog) {
                                        kAlertDialog.dismiss();
                                        Intent intent=new Intent(getApplicationContext(), SmtHomeActivity.class);
                                        startActivity(intent);
                                        // Finishing after starting home keeps Back from returning
                                        // to the pin form.
                                        finish();
                                    }
                                })
                                .show();
                    }else{
                        // If "error_msg" is absent, getString throws and the generic dialog is
                        // shown instead.
                        String error_msg=jsonObject.getString("error_msg");
                        new KAlertDialog(ChangepinActivity.this, KAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(error_msg)
                                .setConfirmText("Okay")
                                .show();
                    }
                } catch (JSONException e) {
                    new KAlertDialog(ChangepinActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText("Something went wrong with this request. Please try after some time")
                            .setConfirmText("Okay")
                            .show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including HTTP error statuses from the server, is shown as
                // "No Internet".
                new KAlertDialog(ChangepinActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText("Error")
                        .setContentText("No Internet")
                        .setConfirmText("Okay")
                        .show();

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("phone",phone);
                params.put("pin",pin);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(changingpin,"req_changepin");
    }
}
