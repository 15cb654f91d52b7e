/*
 * Posts the stored phone number to the validation URL with Volley and, on a reply whose error
 * field is false, copies its subscription value into the session. The constructor fixes the phone
 * and the session manager. getLocalValidated only queues the request, so the session changes
 * later, when the reply arrives, and not before the method returns.
 */
package com.welnobex.antithefts.validatelocals;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.appurls.Config;
import com.welnobex.antithefts.session.SessionLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server whether the session's account is still subscribed and stores its answer. */
public class ValidateLocals {

    private final String phone;
    private final SessionLoginManager sessionLoginManager;

    public ValidateLocals(String phone, SessionLoginManager sessionLoginManager) {
        this.phone = phone;
        this.sessionLoginManager = sessionLoginManager;
    }

    public void getLocalValidated() {
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.URL_LOCAL_VALIDATED, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not JSON or lacks error or subscription throws
                    // JSONException, which leaves the stored subscription unchanged.
                    if (!jsonObject.getBoolean("error")) {
                        sessionLoginManager.setSubscription(jsonObject.getString("subscription"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // StringRequest encodes the getParams map as form fields in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_validate");
    }
}
