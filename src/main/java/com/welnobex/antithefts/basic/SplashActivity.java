/*
 * Launch screen that plays a zoom animation on the logo, then after a fixed delay sends the user
 * to the services screen or the privacy policy depending on the stored login state, finishing
 * itself either way.
 */
package com.welnobex.antithefts.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welnobex.antithefts.R;
import com.welnobex.antithefts.privacypolicy.PrivacyPolicyActivity;
import com.welnobex.antithefts.session.SessionLoginManager;
import com.welnobex.antithefts.smtservices.SmtServicesActivity;

public class SplashActivity extends Activity {

    public static final int SPLASH_TIMEOUT = 1000;
    SessionLoginManager sessionLoginManager;
    ImageView logo;
    Animation aniSlide;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        logo = findViewById(R.id.logo);
        // Created before the delayed task is posted because that task reads the login state
        // through it.
        sessionLoginManager=new SessionLoginManager(getApplicationContext());

        aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        logo.startAnimation(aniSlide);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // On KitKat and later this lets the window extend past the screen edges, behind the
            // status and navigation bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // After the delay, logged-in users go to the services screen, others to the privacy policy
        new Handler().postDelayed(new Runnable(){

            @Override

            public void run() {

                // Login state is read when the 3000 ms delay ends, not at creation, on the main
                // thread whose looper the Handler picked up in onCreate.
                if(sessionLoginManager.isLoggedIn()){
                    Intent i = new Intent(SplashActivity.this, SmtServicesActivity.class);
                    startActivity(i);
                    // Finishing in both branches keeps back from returning to the splash screen.
                    finish();
                }else{
                    startActivity(new Intent(SplashActivity.this,PrivacyPolicyActivity.class));
                    finish();
                }

            }
        }, 3000);
    }
}
