/*
 * On create, shows the theft screen and starts theft-mode services. HarmfulService always starts,
 * and MainService starts only when the stored ringmyphone setting is exactly "LOCK".
 */
package com.welnobex.antithefts.harmful;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welnobex.antithefts.R;
import com.welnobex.antithefts.harmful.lockservice.MainService;
import com.welnobex.antithefts.session.SessionLoginManager;

/** The theft screen: starts theft mode, and for LOCK keeps the device locked. */
public class HarmfulMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harmful_main);
        SessionLoginManager sessionLoginManager = new SessionLoginManager(getApplicationContext());
        start(HarmfulService.class);
        // getRingmyphone returns "" when the setting is unset, so this comparison cannot throw,
        // and an unset value starts no lock.
        if (sessionLoginManager.getRingmyphone().equals("LOCK")) {
            start(MainService.class);
        }
    }

    private void start(Class<?> service) {
        // From Android 8.0 a service started this way must call startForeground soon after it
        // starts; both services started here extend WatchService, whose onCreate makes that call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, service));
        } else {
            startService(new Intent(this, service));
        }
    }
}
