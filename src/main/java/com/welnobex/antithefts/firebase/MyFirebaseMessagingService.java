/*
 * Turns Firebase Cloud Messaging traffic into session updates and remote commands for the device.
 * When the token is refreshed, it is saved through SessionLoginManager and then posted with the
 * stored username to a server endpoint on the shared Volley queue. The "message" value of each
 * incoming data message is checked against a fixed set of command strings, and only while the
 * session subscription is "YES". LOCK and RING with the stored PIN switch on theft mode and open
 * HarmfulMainActivity. STOP with the PIN shuts down HarmfulService and TrackingService and opens
 * SmtServicesActivity. The services and activities it starts read their state through the same
 * session store.
 */
package com.welnobex.antithefts.firebase;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.ExampleBroadcastReceiver;
import com.welnobex.antithefts.harmful.HarmfulMainActivity;
import com.welnobex.antithefts.harmful.HarmfulService;
import com.welnobex.antithefts.locationservice.TrackingService;
import com.welnobex.antithefts.session.SessionLoginManager;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    final SmsManager sms = SmsManager.getDefault();

    /**
     * Assigned in onCreate, so onNewToken depends on onCreate having run first; sendNotification
     * uses its own local instance instead.
     */
    SessionLoginManager sessionLoginManager;
    ExampleBroadcastReceiver exampleBroadcastReceiver = new ExampleBroadcastReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // the application context is only available once the service has been attached
        sessionLoginManager = new SessionLoginManager(getApplicationContext());
    }

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        // The token is stored locally before the upload, so it is kept even if the network call
        // fails.
        sessionLoginManager.saveToken(s);

        sendRegistrationToServer(s);
    }

    /**
     * The stored username is sent to the server as the "email" form field.
     */
    private void sendRegistrationToServer(String token) {
        SessionLoginManager sl = new SessionLoginManager(this);
        String username = sl.getUsername();

        updateFirebaseToken(username, token);
    }

    /**
     * The server replies with JSON holding a boolean "error"; true is logged, unparsable replies
     * print a stack trace, and transport failures are logged through the error listener.
     */
    private void updateFirebaseToken(final String email, final String token){
        String url = "https://www.phone-guard.example/customer_android/updateToken.php";
        StringRequest updateTokenRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("error"))
                        Log.e(TAG, "Token not registered: " + response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "Token not registered", volleyError);
            }
        }) {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String,String>();
                params.put("email",email);
                params.put("token",token);
                return params;
            }
        };


        // Enqueueing returns at once, so the listeners above run later, after this method has
        // already returned.
        AppController.getInstance().addToRequestQueue(updateTokenRequest);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        if (remoteMessage.getData() != null) {
            if (remoteMessage.getData().size() > 0) {
                // A data payload without a "message" key makes toString throw a
                // NullPointerException.
                Map data = remoteMessage.getData();
                String message = data.get("message").toString();

                sendNotification(message);
            }
        }
    }

    /**
     * Reads the message as a remote command and posts no notification. Matching is by exact string
     * with the PIN after a single space, so with PIN 4821 only "LOCK 4821" locks, and "lock 4821"
     * or "LOCK  4821" do nothing.
     */
    private void sendNotification(String message) {

        SessionLoginManager sessionLoginManager = new SessionLoginManager(getApplicationContext());

        if (sessionLoginManager.getSubscription().equals("YES")) {
            if (message.equals("LOCK "+sessionLoginManager.getPin())) {

                sessionLoginManager.setTheftMode(true);
                // The LOCK and RING branches differ only in the mode string stored here before the
                // same activity is launched.
                sessionLoginManager.setRingmyphone("LOCK");

                Intent mainActivity = new Intent(MyFirebaseMessagingService.this, HarmfulMainActivity.class);
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
                // removes any existing task so this activity starts fresh.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);
            }else if (message.equals("RING "+sessionLoginManager.getPin())){
                Log.i("inside ring",message);
                sessionLoginManager.setTheftMode(true);
                sessionLoginManager.setRingmyphone("RING");

                Intent mainActivity = new Intent(MyFirebaseMessagingService.this, HarmfulMainActivity.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);

            }else if (message.equals("STOP "+sessionLoginManager.getPin())){
                if (sessionLoginManager.isTheftMode()) {
                    // The session flag also lets STOP go through when the service is not listed as
                    // running but the session still marks it as on.
                    if (isMyServiceRunning(getApplicationContext(),HarmfulService.class) || sessionLoginManager.getIsHarmfulServiceOn()) {

                        // Both flags are cleared before the services stop, so anything reading the
                        // session sees theft mode as off.
                        sessionLoginManager.setIsHarmfulServiceOn(false);
                        sessionLoginManager.setTheftMode(false);


                        Intent harm = new Intent(getApplicationContext(), HarmfulService.class);
                        getApplicationContext().stopService(harm);

                        // Any exception from stopping tracking is swallowed so the activity below
                        // still opens.
                        try {
                            Intent tracking = new Intent(getApplicationContext(), TrackingService.class);
                            getApplicationContext().stopService(tracking);
                        }catch (Exception e){

                        }

                        Intent i = new Intent(getApplicationContext(), SmtServicesActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getApplicationContext().startActivity(i);

                        // The toast only shows on API 26 and lower, and it is posted to the main
                        // looper because FCM calls onMessageReceived on a background thread.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Crashing", Toast.LENGTH_SHORT).show();
                                }
                            });
                    }
                }
            }else if (message.equals("CHECK APP")) {

                PackageManager pm = getApplicationContext().getPackageManager();
                try {
                    // The lookup's result is not kept; a missing package only prints a stack
                    // trace.
                    pm.getApplicationInfo("com.welnobex.antithefts", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }else if (message.equals("CHECK NEW VERSION")){
                sessionLoginManager.setchecknewversion(true);
            }

        }
    }

    public static boolean isMyServiceRunning(Context context,Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE puts no cap on the list, and the scan ends at the first
        // class-name match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
