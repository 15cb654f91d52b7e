/*
 * Shows the fixed coming-soon layout and does nothing more.
 */
package com.welnobex.antithefts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ComingsoonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comingsoon);
    }
}
