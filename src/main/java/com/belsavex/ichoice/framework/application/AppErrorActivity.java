/*
 * Runs after an uncaught crash has been caught by the CustomActivityOnCrash library. It makes sure
 * an AppCompat theme is in place, shows the error layout, then reads the library's config from the
 * launching intent and either restarts or closes the application.
 */
package com.belsavex.ichoice.framework.application;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belsavex.ichoice.R;

import cat.ereza.customactivityoncrash.config.CaocConfig;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * The activity that will be automatically launched if your app crashes unexpectedly.
 */
public final class AppErrorActivity extends AppCompatActivity {

    @SuppressLint("PrivateResource")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        //Check if custom style is applied if not use the default AppCompat style
        TypedArray typedArray = obtainStyledAttributes(R.styleable.AppCompatTheme);
        // setTheme only takes effect before setContentView, so this fallback to a stock AppCompat
        // theme must stay above it; it applies when the current theme has no value at index 117 of
        // AppCompatTheme.
        if (!typedArray.hasValue(117)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        typedArray.recycle();
        setContentView(R.layout.error_activity);

        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(intent);

        // A configured restart activity leads to a restart; without one the application is closed.
        if (config.getRestartActivityClass() != null) {
            CustomActivityOnCrash.restartApplication(this, config);
        } else {
            CustomActivityOnCrash.closeApplication(this, config);
        }
    }
}
