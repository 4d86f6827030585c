/*
 * Builds the about screen: it titles the app bar, formats a fixed version string into a string
 * resource, sets the contact address text, and gives the privacy policy and rate buttons
 * InfoClickListener instances with action codes 0 and 1.
 */
package com.syriren.adventurememo;

import android.os.Bundle;
import android.widget.TextView;

import app.adventure.ui.GameActivity;
import app.adventure.ui.InfoClickListener;

public class InfoActivity extends GameActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        setupAppBar(R.string.about);

        ((TextView) findViewById(R.id.version_text)).setText(getString(R.string.version_text, "1.55"));

        ((TextView) findViewById(R.id.questions_and_feedback_email_address_txt)).setText("feedback@mail.example");

        findViewById(R.id.privacy_policy_button).setOnClickListener(new InfoClickListener(this, 0));

        findViewById(R.id.rate_game_button).setOnClickListener(new InfoClickListener(this, 1));

        applyLayoutPadding();
    }
}
