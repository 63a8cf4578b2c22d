/*
 * Picks the screen on each resume by comparing the current live wallpaper's component with this
 * app's service. Ads are initialised once, at creation.
 */
package com.valrotro.beleco;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;

/**
 * Launcher activity: shows the intro screen until this app's wallpaper is the current live
 * wallpaper, then the main screen.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MobileAds.initialize(this, new AdLoadListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the front, so coming back from the chooser with the wallpaper
        // set brings the main screen.
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        // getWallpaperInfo is null for a static wallpaper, which counts as not active.
        boolean active = info != null && info.getComponent().equals(new ComponentName(this, LiveWallpaperService.class));
        Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Replacing only on a mismatch keeps the shown fragment and its state when nothing has
        // changed. For example, when the wallpaper is active and MainFragment is already shown,
        // nothing happens.
        if (shown == null || active != (shown instanceof MainFragment)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, active ? new MainFragment() : new IntroFragment())
                    .commit();
        }
    }
}
