/*
 * Shows a success message followed by the stored expiry date, and its home handler opens the home
 * screen while closing this one.
 */
package com.welnobex.antithefts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnobex.antithefts.home.SmtHomeActivity;
import com.welnobex.antithefts.session.SessionLoginManager;

public class SucessActivity extends AppCompatActivity {
    SessionLoginManager sessionLoginManager;
    TextView message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucess);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sessionLoginManager=new SessionLoginManager(getApplicationContext());
        message=findViewById(R.id.message);
        // Appends to the text already set in the layout rather than replacing it, so the layout
        // supplies the label that comes before the date.
        message.setText(message.getText().toString()+sessionLoginManager.getExpirydate());

    }

    public void home(View view) {
        startActivity(new Intent(getApplicationContext(), SmtHomeActivity.class));
        // Finishing removes this screen from the back stack, so pressing back on the home screen
        // does not return here.
        finish();
    }
}
