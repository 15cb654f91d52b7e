/*
 * Home screen of the anti-theft app: it mirrors stored protection settings onto switches and
 * starts or stops the matching background services. In onCreate it builds the session store and
 * GPS helper, reverse-geocodes once if city or state is still "NOT SET", and restores each switch
 * and its service from stored flags before any listener is attached. Each switch listener then
 * saves its flag and starts or stops one service, so the session store and the running services
 * stay in step. onResume logs the user out when the stored subscription reads "NO".
 */
package com.welnobex.antithefts.home;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welnobex.antithefts.AppController;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.basic.BaseMainActivity;
import com.welnobex.antithefts.changepin.ChangepinActivity;
import com.welnobex.antithefts.harmful.motion.MotionChangeService;
import com.welnobex.antithefts.harmful.movement.MovementChangeService;
import com.welnobex.antithefts.harmful.picpocket.PicPocketService;
import com.welnobex.antithefts.harmful.plug.BatteryChangeService;
import com.welnobex.antithefts.harmful.plug.connect.BatteryConnectChargerService;
import com.welnobex.antithefts.harmful.sim.SimCardService;
import com.welnobex.antithefts.locationservice.GPSTracker;
import com.welnobex.antithefts.locationservice.ShareWithFamily;
import com.welnobex.antithefts.login.LoginActivity;
import com.welnobex.antithefts.session.SessionLoginManager;
import com.welnobex.antithefts.validatelocals.ValidateLocals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmtHomeActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so the service helpers and listeners can start and stop
     * services through one reference.
     */
    private Context context = this;
    private Switch switchMotionTracker , switchPickPocket , switchSimCard , switchPowerbutton
            , switchlocksetting , switchMovementLock , switchUsb , switchUsbConnect;

    private RelativeLayout relativeLayoutChangePasscode;
    private ImageView imageViewMovementLock;
    /**
     * Set in onCreate and used only by the share-with-family listener to text the alternate
     * number.
     */
    private SmsManager smsManager;
    private SessionLoginManager sessionLoginManager;
    private static int countSms;
    /**
     * Built in onCreate and read once for the latitude and longitude passed to the geocoder.
     */
    private GPSTracker gps;
    private Switch switchShareWithFamily;
    /**
     * The bar's progress is in milliseconds, the same unit the session stores for the share
     * interval; the hint beside it shows whole seconds.
     */
    private SeekBar timeInterval;
    private TextView timeIntervalhint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smt_home);
        sessionLoginManager = new SessionLoginManager(context);
        gps = new GPSTracker(SmtHomeActivity.this);

        // Runs only while either value is still the "NOT SET" placeholder. The session is updated
        // only after the server accepts the values, so later launches keep retrying until one
        // succeeds.
        if (sessionLoginManager.getCity().equals("NOT SET") || sessionLoginManager.getState().equals("NOT SET")){
            Geocoder geocoder;
            List<Address> addresses = new ArrayList<>();
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for at most one address. If the geocoder throws or the list is empty,
                // get(0) throws, the catch swallows it, and no request is sent.
                addresses = geocoder.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                updateCityAndState(sessionLoginManager.getPhone() , city , state);
            }catch (Exception e){

            }
        }


        switchSimCard = findViewById(R.id.switchSimCard);
        switchMotionTracker = findViewById(R.id.switchMotionTracker);
        switchUsb = findViewById(R.id.switchUsb);
        switchUsbConnect = findViewById(R.id.switchUsbConnect);
        switchPickPocket = findViewById(R.id.switchPickPocket);
        switchPowerbutton = findViewById(R.id.switchPowerbutton);
        imageViewMovementLock = findViewById(R.id.imageViewMovementLock);
        switchMovementLock = findViewById(R.id.switchMovementLock);

        relativeLayoutChangePasscode = findViewById(R.id.relativeLayoutChangePasscode);




        smsManager = SmsManager.getDefault();


        switchShareWithFamily = findViewById(R.id.switchShareWithFamily);
        timeInterval = findViewById(R.id.timeInterval);
        timeIntervalhint = findViewById(R.id.timeIntervalhint);

        // The cast binds before the division on the next line, so a stored 15500 becomes 15500 and
        // the hint shows 15 seconds.
        timeInterval.setProgress((int) sessionLoginManager.getShareWithFamilyTimeInterval());
        timeIntervalhint.setText("Time Interval is "+ String.valueOf((int)sessionLoginManager.getShareWithFamilyTimeInterval()/1000)+ " seconds");
        // The hint updates on every drag step, but the session is written only when the drag ends.
        timeInterval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at the restored progress so the value is always defined, even before
            // onProgressChanged has been called.
            int progressChangedValue = timeInterval.getProgress();


            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;

                int second = progressChangedValue / 1000;
                timeIntervalhint.setText("Time Interval is "+ String.valueOf(second)+ " seconds");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Integer division drops the fraction before the value is saved. A release at 7450
            // stores 7000, and the hint shows 7 seconds.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int second = progressChangedValue / 1000;
                timeIntervalhint.setText("Time Interval is "+ String.valueOf(second)+ " seconds");
                sessionLoginManager.setShareWithFamilyTimeInterval(second*1000);
            }
        });

        // A stored true flag with no running service would leave the switch on while nothing is
        // shared. Clearing it here lets the switch below show the real state.
        if (!BaseMainActivity.isServiceRunning(getApplicationContext() , ShareWithFamily.class)){
            sessionLoginManager.setShareWithFamily(false);
        }


        // setChecked runs before the listener at 148 is attached, so restoring the state here
        // sends no SMS and starts no service.
        if (sessionLoginManager.getShareWithFamily()){
            switchShareWithFamily.setChecked(true);
        }
        else {
            switchShareWithFamily.setChecked(false);
        }


        // One intent, built once, is reused for both start and stop so both calls address the same
        // service class.
        final Intent shareWithFamilyIntent = new Intent(SmtHomeActivity.this , ShareWithFamily.class);
        switchShareWithFamily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                // Saves the flag first, so it is stored even if the SMS or the service start
                // fails.
                if (status){
                    sessionLoginManager.setShareWithFamily(true);

                    try {
                        // Texts the alternate number a link carrying the user's phone number. A
                        // send failure only shows a toast and does not stop the service from
                        // starting.
                        smsManager.sendTextMessage(sessionLoginManager.getAlternateNumber(), null , "https://www.phoneguard.example/customer_android/sharewithfamily.php?phone="+sessionLoginManager.getPhone(), null, null);
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext() , "please disable and re-enable sms permission" , Toast.LENGTH_SHORT).show();
                    }

                    try {
                        // Start and stop failures are caught and ignored; the stored flag has
                        // already been changed either way.
                        startService(shareWithFamilyIntent);
                        Toast.makeText(SmtHomeActivity.this , "Sharing Enabled" , Toast.LENGTH_SHORT).show();
                    }catch (Exception e){

                    }

                }
                else {
                    sessionLoginManager.setShareWithFamily(false);

                    try {
                        stopService(shareWithFamilyIntent);
                        Toast.makeText(SmtHomeActivity.this , "Sharing Stopped" , Toast.LENGTH_SHORT).show();
                    }catch (Exception e){

                    }
                }
            }
        });



        // Each of the six sound options below follows one pattern: if the stored flag is set, call
        // its start helper directly and tick the switch. Their listeners are attached later, so
        // the services are not started a second time.
        if (sessionLoginManager.getSoundOnCharge()){
            UsbService();
            switchUsb.setChecked(true);
        }
        else {
            switchUsb.setChecked(false);
        }

        if (sessionLoginManager.getSoundOnChargeConnect()){
            UsbServiceConnect();
            switchUsbConnect.setChecked(true);
        }
        else {
            switchUsbConnect.setChecked(false);
        }


        if (sessionLoginManager.getSoundOnMotion()){
            DonotTouchService();
            switchMotionTracker.setChecked(true);
        }
        else {
            switchMotionTracker.setChecked(false);
        }


        if (sessionLoginManager.getSoundOnPickPocket()){
            pickPocketService();
            switchPickPocket.setChecked(true);
        }
        else {
            switchPickPocket.setChecked(false);
        }

        if (sessionLoginManager.getSoundOnMovement()){
            MovementChangeService();
            switchMovementLock.setChecked(true);
        }
        else {
            switchMovementLock.setChecked(false);
        }

        if (sessionLoginManager.getSoundOnSim()){
            SimCardService();
            switchSimCard.setChecked(true);
        }
        else {
            switchSimCard.setChecked(false);
        }

        // The power-button option only stores a flag here; no service is started or stopped for it
        // on this screen.
        if (sessionLoginManager.getPowerbutton()){
            switchPowerbutton.setChecked(true);
        }
        else {
            switchPowerbutton.setChecked(false);
        }

        // Both branches just copy the new checked state into the session.
        switchPowerbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setPowerbutton(true);
                }
                else {
                    sessionLoginManager.setPowerbutton(false);
                }
            }
        });

        // Like the other sound switches, it stores the flag and calls the start helper when
        // checked, or stops the service through the shared context when unchecked.
        switchPickPocket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setSoundOnPickPocket(true);
                    pickPocketService();
                }
                else {
                    sessionLoginManager.setSoundOnPickPocket(false);
                    context.stopService(new Intent(context, PicPocketService.class));
                }
            }
        });


        switchSimCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setSoundOnSim(true);
                    SimCardService();
                }
                else {
                    sessionLoginManager.setSoundOnSim(false);
                    context.stopService(new Intent(context, SimCardService.class));
                }
            }
        });

        switchMotionTracker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setSoundOnMotion(true);
                    DonotTouchService();
                }
                else {
                    sessionLoginManager.setSoundOnMotion(false);
                    context.stopService(new Intent(context, MotionChangeService.class));
                }
            }
        });

        // setOnCheckedChangeListener keeps only the most recent listener, so this one replaces the
        // one attached at 252 and handles the pickpocket switch.
        switchPickPocket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setSoundOnPickPocket(true);
                    pickPocketService();
                }
                else {
                    sessionLoginManager.setSoundOnPickPocket(false);
                    context.stopService(new Intent(context, PicPocketService.class));
                }
            }
        });

        // Controls BatteryChangeService; the switch below controls the separate
        // BatteryConnectChargerService, and each keeps its own session flag.
        switchUsb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setSoundOnCharge(true);
                    UsbService();
                }
                else {
                    sessionLoginManager.setSoundOnCharge(false);
                    context.stopService(new Intent(context, BatteryChangeService.class));
                }
            }
        });

        switchUsbConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setSoundOnChargeConnect(true);
                    UsbServiceConnect();
                }
                else {
                    sessionLoginManager.setSoundOnChargeConnect(false);
                    context.stopService(new Intent(context, BatteryConnectChargerService.class));
                }
            }
        });

        // Stopping uses a new intent for the same class, which matches the running service and
        // ends it.
        switchMovementLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status){
                    sessionLoginManager.setSoundOnMovement(true);
                    MovementChangeService();
                }
                else {
                    sessionLoginManager.setSoundOnMovement(false);
                    context.stopService(new Intent(context, MovementChangeService.class));
                }
            }
        });


        // Opens the PIN change screen without finishing this one, so Back returns here.
        relativeLayoutChangePasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext() , ChangepinActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * From Android 8.0 (API 26), starting a background service from some app states needs
     * startForegroundService, and that service must then call startForeground soon after. Older
     * releases use a plain startService. The next five helpers repeat this pattern, each for one
     * service class.
     */
    public void UsbService(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, BatteryChangeService.class));
        }else {
            context.startService(new Intent(context, BatteryChangeService.class));
        }
    }

    /**
     * Same pattern as UsbService, for the charger-connect service.
     */
    public void UsbServiceConnect(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, BatteryConnectChargerService.class));
        }else {
            context.startService(new Intent(context, BatteryConnectChargerService.class));
        }
    }

    /**
     * Called both from onCreate's restore step and from the pickpocket listener.
     */
    public void pickPocketService(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, PicPocketService.class));
        }else {
            context.startService(new Intent(context, PicPocketService.class));
        }
    }

    /**
     * Starts MotionChangeService, which the motion tracker switch controls.
     */
    public void DonotTouchService(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MotionChangeService.class));
        }else {
            context.startService(new Intent(context, MotionChangeService.class));
        }
    }

    /**
     * This method shares its name with the service class it starts; inside the Intent,
     * MovementChangeService.class refers to the class, not to this method.
     */
    public void MovementChangeService(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MovementChangeService.class));
        }else {
            context.startService(new Intent(context, MovementChangeService.class));
        }
    }

    /**
     * Like MovementChangeService above, the method and the service class it starts share a name.
     */
    public void SimCardService(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, SimCardService.class));
        }else {
            context.startService(new Intent(context, SimCardService.class));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, before the subscription check below reads the stored value.
        new ValidateLocals(sessionLoginManager.getPhone() , sessionLoginManager).getLocalValidated();

        // A stored "NO" clears every session field, marks the user logged out, and opens the login
        // screen. finish removes this screen, so Back cannot return to it.
        if (sessionLoginManager.getSubscription().equals("NO")){
            sessionLoginManager.setName("");
            sessionLoginManager.setUsername("");
            sessionLoginManager.setPin("");
            sessionLoginManager.setPhone("");
            sessionLoginManager.setActivationdate("");
            sessionLoginManager.setExpirydate("");
            sessionLoginManager.setSubscription("");
            sessionLoginManager.setAlternateNumber("");
            sessionLoginManager.setPhoneVerified("");
            sessionLoginManager.setLogin(false);
            startActivity(new Intent(getApplicationContext() , LoginActivity.class));
            finish();
        }
    }


    /**
     * Sends the geocoded city and state with the user's phone to the server as a form POST through
     * the app-wide Volley queue. It copies them into the session only on success.
     */
    private void updateCityAndState(final String phone , final String cityName , final String stateName){

        // Tag under which the request is added to the shared queue.
        String tag_string_req = "req_updatecity";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://www.phoneguard.example/customer_android/appUpdateCityAndState.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String rs) {

                try {
                    JSONObject jsonObject = new JSONObject(rs);
                    // getBoolean throws if "error" is missing or is not a boolean. That
                    // JSONException and a body that is not JSON both land in the empty catch, so
                    // the session is left unchanged.
                    boolean error = jsonObject.getBoolean("error");

                    // Only an explicit false writes city and state, which takes them out of the
                    // "NOT SET" state checked in onCreate.
                    if (!error){
                        sessionLoginManager.setCity(cityName);
                        sessionLoginManager.setState(stateName);
                    }
                }catch (JSONException e){

                }
            }
        }, new Response.ErrorListener() {

            // Network and HTTP errors are ignored, so the placeholder stays and onCreate tries
            // again on a later launch.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            // Volley calls this when it builds the request body and sends the three values as form
            // fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city", cityName);
                params.put("state", stateName);
                params.put("phone", phone);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
