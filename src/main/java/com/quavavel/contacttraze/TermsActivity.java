/*
 * Shows links to the terms of use and the privacy policy, each opening a URL from a string
 * resource in another app, plus Agree and Decline buttons that both close the screen.
 */
package com.quavavel.contacttraze;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Terms screen opened from QRLanding while the app_terms preference is empty. Agree stores it,
 * Decline leaves it empty.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        findViewById(R.id.lblTermsOfUse).setOnClickListener(v -> openLink(R.string.app_TermsofUse));
        findViewById(R.id.lblPrivacyPolicy).setOnClickListener(v -> openLink(R.string.app_PrivacyPolicy));
        findViewById(R.id.btnAgree).setOnClickListener(v -> {
            getSharedPreferences(getString(R.string.app_SharedPreference), Context.MODE_PRIVATE).edit()
                    .putString(getString(R.string.app_terms), "1").apply();
            finish();
        });
        findViewById(R.id.btnDecline).setOnClickListener(v -> finish());
    }

    public void openLink(int urlId) {
        // If no app can open the URL, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
    }
}
