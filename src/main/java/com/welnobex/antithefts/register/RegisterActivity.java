/*
 * Collects the sign-up fields, checks them locally, and posts them to the register URL.
 * registerUser, the layout's click handler, runs its checks in order: field formats first, then
 * the one refused password, then length. It shows only the first failure, in an error dialog, and
 * only input that passes all three reaches register. A reply with error false shows a success
 * dialog whose confirm button opens LoginActivity; otherwise the server's error_msg is shown.
 */
package com.welnobex.antithefts.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.developer.kalert.KAlertDialog;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.appurls.Config;
import com.welnobex.antithefts.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    private EditText name, email, phone, password, alternatephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        alternatephone = findViewById(R.id.alternatephone);
    }

    /**
     * Every field is trimmed first, so a password with spaces around it is checked and sent
     * without those spaces.
     */
    public void registerUser(View view) {
        String userName = name.getText().toString().trim();
        String userEmail = email.getText().toString().trim();
        String userPhone = phone.getText().toString().trim();
        String pass = password.getText().toString().trim();
        String alternate = alternatephone.getText().toString().trim();

        // Both numbers must be exactly ten ASCII digits: "9876543210" passes, while
        // "+919876543210" and "98765 43210" fail. The email is checked against Android's built-in
        // address pattern.
        if (userName.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()
                || !userPhone.matches("[0-9]{10}") || !alternate.matches("[0-9]{10}")) {
            showError("Invalid Data", "Please enter your name, a valid email and valid 10 digit phone numbers.");
        } else if (pass.equals("123456")) {
            showError("Risk", "Please select another password. As per our survery this is the most common password");
            password.setText("");
        } else if (pass.length() < 6) {
            showError("Password too small !", "Please enter at least 6 characters password!");
            password.setText("");
        } else {
            register(userName, userEmail, userPhone, pass, alternate);
        }
    }

    /**
     * This is also called with null from the success dialog, which works because the view is not
     * used. finish removes this screen, so Back does not return to it.
     */
    public void login(View view) {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    private void showError(String title, String content) {
        new KAlertDialog(this, KAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText("Okay")
                .show();
    }

    /**
     * The parameters hide the EditText fields of the same names, so getParams sends the trimmed
     * strings captured at click time, not whatever the fields hold later.
     */
    private void register(final String name, final String email, final String phone, final String password, final String alternatephone) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.URL_REGISTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when "error" is absent, and a body that is
                    // not JSON throws as well; both cases end in the generic message below.
                    if (!jsonObject.getBoolean("error")) {
                        new KAlertDialog(RegisterActivity.this, KAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Registered")
                                .setContentText("Your account is created. Please login.")
                                .setConfirmText("Okay")
                                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog kAlertDialog) {
                                        kAlertDialog.dismiss();
                                        login(null);
                                    }
                                })
                                .show();
                    } else {
                        showError("Error", jsonObject.getString("error_msg"));
                    }
                } catch (JSONException e) {
                    showError("Error", "Something went wrong with this request. Please try after some time");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including a timeout or an error status from the server,
                // shows this same message.
                showError("Error", "No Internet");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                params.put("phone", phone);
                params.put("password", password);
                params.put("alternatephone", alternatephone);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }
}
