/*
 * Shows the post-login dashboard, picking at creation between a PIN lock panel and the services
 * panel from the session's local lock flag, and shows a one-time new-version notice when the
 * session flag for it is set. The session manager made in onCreate is the shared state: unlock
 * checks its stored PIN and clears its lock, and proceed hands over to BuyOrActivate and finishes
 * this screen.
 */
package com.welnobex.antithefts.smtservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welnobex.antithefts.R;
import com.welnobex.antithefts.basic.BaseMainActivity;
import com.welnobex.antithefts.buyoractivate.BuyOrActivate;
import com.welnobex.antithefts.session.SessionLoginManager;

/**
 * The dashboard after login. While the local lock is set it asks for the app PIN first; it tells of
 * a new version when a push command flagged one; its way on is BuyOrActivate.
 */
public class SmtServicesActivity extends BaseMainActivity {

    private SessionLoginManager sessionLoginManager;
    private View lockContainer;
    private View servicesContainer;
    private EditText appPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smt_services);
        sessionLoginManager = new SessionLoginManager(getApplicationContext());
        lockContainer = findViewById(R.id.lockcontainer);
        servicesContainer = findViewById(R.id.servicescontainer);
        appPin = findViewById(R.id.apppin);
        showLocked(sessionLoginManager.getLocalLock());
        if (sessionLoginManager.getchecknewversion()) {
            // The flag is cleared before the dialog is shown, so the notice appears once and a
            // later onCreate finds it false.
            sessionLoginManager.setchecknewversion(false);
            showDailogForWarnings("A new version of the app is out. Please update it.");
        }
    }

    private void showLocked(boolean locked) {
        // The two containers are always set opposite each other, so exactly one of the lock panel
        // and the services panel is visible.
        lockContainer.setVisibility(locked ? View.VISIBLE : View.GONE);
        servicesContainer.setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    public void unlock(View view) {
        // Surrounding spaces are trimmed before the exact comparison, so " 123456 " unlocks when
        // the stored PIN is 123456.
        if (appPin.getText().toString().trim().equals(sessionLoginManager.getPin())) {
            // Clearing the stored lock, not only the view, keeps the next onCreate from showing
            // the lock panel again.
            sessionLoginManager.setLocalLock(false);
            showLocked(false);
        } else {
            showDailogForError("Wrong PIN");
        }
        // The field is emptied after both outcomes, so a wrong entry must be typed afresh.
        appPin.setText("");
    }

    public void proceed(View view) {
        startActivity(new Intent(getApplicationContext(), BuyOrActivate.class));
        // finish takes the dashboard off the back stack, so going back from BuyOrActivate does not
        // return here.
        finish();
    }
}
