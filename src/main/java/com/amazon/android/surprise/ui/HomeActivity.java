/*
 * Shows the home screen inside the menu tray layout when no profile is pending and the device is
 * connected. Any extras on the launching intent are forwarded unchanged to the occasion type
 * screen, which starts at once on top.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.ui.widgets.MenuTray;

public class HomeActivity extends  BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (!SurpriseCache.getInstance().isProfilePending() && isConnected()) {

            setContentView(R.layout.menu_main);
            new MenuTray(this, R.layout.activity_home);

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Intent intent = new Intent(this, OccasionTypeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }

    }

}
