/*
 * Handles device-admin callbacks for the app. When the user asks to disable admin, the app's
 * launcher activity is opened, the screen is locked at once, and the returned text is shown as the
 * warning. Failed unlock attempts are counted in a static field; from the second failure onward,
 * getLocalLock is called on the session manager whenever the app's launch intent resolves.
 */
package com.welnobex.antithefts.deviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnobex.antithefts.session.SessionLoginManager;

public class DevAdminReceiver extends DeviceAdminReceiver {
    /**
     * Static and never reset in this class, so the count lasts only as long as the process and
     * starts at zero again after a restart.
     */
    private static int passwordcount;

    @Override
    public void onEnabled(Context context, Intent intent) {

        super.onEnabled(context, intent);

    }

    @Override
    public CharSequence onDisableRequested(final Context context, Intent intent) {
        lockPhone(context);
    
        // The system shows this returned text to the user as the warning for the disable request.
        return "Disabling device admin may result in functionality of the app.";
    }


    @Override
    public void onPasswordFailed(Context context, Intent intent) {

        super.onPasswordFailed(context, intent);
        SessionLoginManager sessionLoginManager=new SessionLoginManager(context);
        passwordcount++;

        Log.d("Password attempts", "Number of Unlock Attempts below : " + passwordcount);

        DevicePolicyManager mDPM=(DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The first failure brings the count to 1 and does nothing; the second and every later
        // failure call getLocalLock.
        if (passwordcount >= 2) {

            if(context.getPackageManager().getLaunchIntentForPackage("com.welnobex.antithefts") != null)
            {

                sessionLoginManager.getLocalLock();

            }
        }


    }
    public static void lockPhone(Context context){
        ComponentName deviceAdmin = new ComponentName(context, DevAdminReceiver.class);
        DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // The launch intent is looked up by a fixed package name, and the app is started only when
        // that intent resolves.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.welnobex.antithefts");
        if (launchIntent != null) {
        context.startActivity(launchIntent);
        }
       

        // lockNow needs the app to still be an active admin with the force-lock policy; during
        // onDisableRequested the admin is still active.
        mDPM.lockNow();
    }
}
