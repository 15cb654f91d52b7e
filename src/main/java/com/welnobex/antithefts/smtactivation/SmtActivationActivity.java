/*
 * Sends the typed activation code with the stored phone number to the activation URL. On a reply
 * with error false, it stores the subscription, activation date and expiry date, opens
 * SucessActivity and closes itself. Otherwise it shows the server's error_msg, a generic message
 * when the reply cannot be read, or "No Internet" when the request fails.
 */
package com.welnobex.antithefts.smtactivation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.SucessActivity;
import com.welnobex.antithefts.appurls.Config;
import com.welnobex.antithefts.basic.BaseMainActivity;
import com.welnobex.antithefts.session.SessionLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends an activation code to the server; an accepted one stores the subscription it carries. */
public class SmtActivationActivity extends BaseMainActivity {

    private SessionLoginManager sessionLoginManager;
    private EditText activationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smt_activation);
        sessionLoginManager = new SessionLoginManager(getApplicationContext());
        activationCode = findViewById(R.id.activationcode);
    }

    public void activate(View view) {
        // The code is trimmed, so one made only of spaces counts as empty and no request is sent.
        final String code = activationCode.getText().toString().trim();
        if (code.isEmpty()) {
            showDailogForError("Please enter your activation code.");
            return;
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.URL_ACTIVATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {
                        // Each getString throws JSONException when its key is absent, so the
                        // values are stored one by one up to the first missing key, and then the
                        // generic message is shown.
                        sessionLoginManager.setSubscription(jsonObject.getString("subscription"));
                        sessionLoginManager.setActivationdate(jsonObject.getString("activationdate"));
                        sessionLoginManager.setExpirydate(jsonObject.getString("expirydate"));
                        startActivity(new Intent(getApplicationContext(), SucessActivity.class));
                        finish();
                    } else {
                        showDailogForError(jsonObject.getString("error_msg"));
                    }
                } catch (JSONException e) {
                    showDailogForError("Something went wrong with this request. Please try after some time");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDailogForError("No Internet");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The phone number is read when Volley builds the request body; if none is stored,
                // "" is sent.
                params.put("phone", sessionLoginManager.getPhone());
                params.put("activationcode", code);
                return params;
            }
        };
        // The tag groups these requests so they can be cancelled together through the queue.
        AppController.getInstance().addToRequestQueue(strReq, "req_activate");
    }
}
