/*
 * Click handler on the intro screen: it builds the live-wallpaper chooser intent naming
 * LiveWallpaperService and starts it through the fragment it holds.
 */
package com.valrotro.beleco;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

/**
 * Activate-button handler that opens the system's live-wallpaper chooser on this app's wallpaper.
 */
class ActivateButtonListener implements View.OnClickListener {
    final IntroFragment intro;

    ActivateButtonListener(IntroFragment introFragment) {
        this.intro = introFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The extra names this app's service, so the chooser opens on this wallpaper's preview.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(view.getContext(), LiveWallpaperService.class));
        this.intro.startActivity(intent);
    }
}
