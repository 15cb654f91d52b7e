/*
 * Base activity that screens extend for shared UI helpers: one progress dialog made in onCreate
 * and reused by showLoader and hideLoader, toasts, verbose logging, KAlertDialog messages in
 * normal and warning styles, and checks for network and running services. Subclasses must let
 * super.onCreate run before using the loader, since the dialog does not exist until then.
 */
package com.welnobex.antithefts.basic;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kalert.KAlertDialog;

public class BaseMainActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);

    }

    public void showToast(String sting){

        Toast.makeText(this,sting,Toast.LENGTH_LONG).show();

    }

    public void hideLoader() {
        try {
            // The null check covers a call before onCreate; the catch only logs any other failure,
            // so hiding never throws to the caller.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoader() {
        try {
            // No null check here: a call before onCreate throws inside the try and is only logged,
            // so no loader appears.
            progressDialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void showLog(String tag, String msg){

        Log.v(tag,msg);
    }

   public void showDailogForError( String msg){
        KAlertDialog pDialog = new KAlertDialog(this,  KAlertDialog.NORMAL_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(msg);
        // Not cancelable, so back or a touch outside the dialog does not close it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void showDailogForWarnings( String msg){

        KAlertDialog pDialog = new KAlertDialog(this,KAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(msg);
        pDialog.setCancelable(false);
        pDialog.show();

    }



    public void SweetAlert(String text)
    {
        KAlertDialog pDialog = new KAlertDialog(this, KAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(text);
        pDialog.setCancelable(false);
        pDialog.show();
        // Confirming runs the activity's back action, which by default finishes this activity, so
        // a message shown this way also leaves the current screen.
        pDialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog sweetAlertDialog) {

                onBackPressed();
            }
        });
    }



    /**
     * Method to check if internet is conneted on the device
     *
     * @return boolean value
     */
    public boolean isInternetConneted()
    {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and is both available and connected; a
        // network that is still connecting gives false.
        if (mNetworkInfo != null)
        {
            if (mNetworkInfo.isConnectedOrConnecting())
            {
                if (mNetworkInfo.isAvailable() && mNetworkInfo.isConnected())
                {
                    return true;
                }
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; on newer Android versions the system returns
        // only the calling app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                // A matching entry with pid 0 has no process behind it, so it is not counted as
                // running.
                if(service.pid!=0){
                    return true;
                }
            }
        }
        return false;
    }

}
