/*
 * Holds the process-wide Application object and one lazily built Volley request queue that screens
 * and services send their HTTP requests through. onCreate stores the instance, so getInstance
 * returns null until the application has been created. The first getRequestQueue call reads the
 * server property once and builds the queue with or without a URL rewriter, so setting the
 * property after that call has no effect on the queue.
 */
package com.welnobex.antithefts;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    /**
     * System property naming a server ("http://127.0.0.1:8080") that takes every request the app
     * sends: the scheme and host of each URL are swapped for it. Unset, the URLs go out as written.
     */
    public static final String SERVER_PROPERTY = "antithefts.server";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or service of the app is created, so those
        // components can rely on getInstance being set.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String server = System.getProperty(SERVER_PROPERTY);
            HurlStack stack = TextUtils.isEmpty(server) ? new HurlStack() : new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return originalUrl.replaceFirst("^https?://[^/]+", server);
                }
            });
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request queued here carries a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }
}
