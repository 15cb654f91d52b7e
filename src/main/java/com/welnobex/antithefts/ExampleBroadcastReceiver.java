/*
 * Opens the dashboard screen when a broadcast carries the app's own launch action, and ignores
 * every other intent.
 */
package com.welnobex.antithefts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExampleBroadcastReceiver extends BroadcastReceiver {
    public ExampleBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String myApp = "com.welnobex.antithefts.LAUNCHMYAPP_ACTION";
        // Comparing from the constant side avoids a NullPointerException when the intent has no
        // action.
        if(myApp.equals(intent.getAction())){
            Intent i = new Intent();
            i.setClassName("com.welnobex.antithefts", "com.welnobex.antithefts.DashboardActivity");
            // Needed because a receiver's context is not an activity, so starting an activity from
            // it requires a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
