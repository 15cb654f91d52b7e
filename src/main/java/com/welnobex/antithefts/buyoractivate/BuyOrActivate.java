/*
 * Routes the user by subscription and pin at launch. Subscribed users with a pin other than
 * "123456" go to the home screen. Subscribed users still on "123456" go to the change-pin screen
 * with a message extra. Everyone else stays here and chooses activation or purchase through the
 * two click handlers, each of which finishes this screen.
 */
package com.welnobex.antithefts.buyoractivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnobex.antithefts.ComingsoonActivity;
import com.welnobex.antithefts.R;
import com.welnobex.antithefts.changepin.ChangepinActivity;
import com.welnobex.antithefts.home.SmtHomeActivity;
import com.welnobex.antithefts.session.SessionLoginManager;
import com.welnobex.antithefts.smtactivation.SmtActivationActivity;

public class BuyOrActivate extends AppCompatActivity {
    SessionLoginManager sessionLoginManager;
    TextView message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyoractivate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sessionLoginManager=new SessionLoginManager(getApplicationContext());
       // The subscription and pin are read again for each branch; a subscription other than "YES"
       // matches neither branch and leaves this layout shown.
       if(sessionLoginManager.getSubscription().equals("YES") && !sessionLoginManager.getPin().equals("123456")){
           startActivity(new Intent(getApplicationContext(), SmtHomeActivity.class));
           finish();
       }else if(sessionLoginManager.getSubscription().equals("YES") && sessionLoginManager.getPin().equals("123456")){
           Intent intent=new Intent(getApplicationContext(), ChangepinActivity.class);
           // The mere presence of an extra makes ChangepinActivity show its notice; that screen
           // shows its own fixed text, not this string.
           intent.putExtra("message","You are activated member, Kindly Change your pin");
           startActivity(intent);
           finish();
       }
    }

    public void activate(View view) {
        startActivity(new Intent(getApplicationContext(), SmtActivationActivity.class));
        // Finishing removes this screen so Back doesn't return to the choice.
        finish();
    }

    public void buynow(View view) {
        startActivity(new Intent(getApplicationContext(), ComingsoonActivity.class));
        finish();
    }
}
