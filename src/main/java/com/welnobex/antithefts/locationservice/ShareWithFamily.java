/*
 * A started service that, from onStartCommand on, builds a fresh GPSTracker and posts its
 * coordinates with the stored phone number to the location URL. It then reschedules itself on the
 * main looper after the stored interval, which is 60000 ms unless one has been saved. Both the
 * response and any error are ignored. Subclasses override report to send the location in other
 * ways as well.
 */
package com.welnobex.antithefts.locationservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.appurls.Config;
import com.welnobex.antithefts.session.SessionLoginManager;

import java.util.HashMap;
import java.util.Map;

/** While it runs, posts the phone's location to the server every share-with-family interval. */
public class ShareWithFamily extends Service {

    protected SessionLoginManager sessionLoginManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The interval is read again after each report, so a changed setting applies from the next
     * cycle. A zero or negative interval reposts the task at once.
     */
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report(new GPSTracker(ShareWithFamily.this));
            handler.postDelayed(this, sessionLoginManager.getShareWithFamilyTimeInterval());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sessionLoginManager = new SessionLoginManager(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending task before posting keeps a single report chain when the service is
        // started again; without this, each start would add another parallel loop.
        handler.removeCallbacks(reportTask);
        handler.post(reportTask);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the callbacks ends the chain, but a request that is already in the Volley queue
        // can still be sent.
        handler.removeCallbacks(reportTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void report(final GPSTracker gps) {
        StringRequest strReq = new StringRequest(Request.Method.POST, Config.URL_LOCATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request, so the phone number is the one
                // stored at send time.
                Map<String, String> params = new HashMap<>();
                params.put("phone", sessionLoginManager.getPhone());
                params.put("latitude", String.valueOf(gps.getLatitude()));
                params.put("longitude", String.valueOf(gps.getLongitude()));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_location");
    }
}
