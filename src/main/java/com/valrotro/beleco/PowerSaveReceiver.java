/*
 * On each broadcast, copies the system power-save state into the wallpaper engine and, while the
 * wallpaper is visible, stops or restarts its ticker to match.
 */
package com.valrotro.beleco;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

class PowerSaveReceiver extends BroadcastReceiver {
    final LiveWallpaperService.WallpaperEngine engine;
    final PowerManager powerManager;

    PowerSaveReceiver(LiveWallpaperService.WallpaperEngine engine, PowerManager powerManager) {
        this.engine = engine;
        this.powerManager = powerManager;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onReceive(Context context, Intent intent) {
        engine.powerSaveMode = powerManager.isPowerSaveMode();
        // Entering power save while visible also resets the tilt target to centre; when hidden,
        // only the flag is updated.
        if (engine.powerSaveMode && engine.isVisible()) {
            engine.ticker.stop();
            engine.renderer.setTargetFromAngles(0.0f, 0.0f);
        } else if (!engine.powerSaveMode && engine.isVisible()) {
            engine.ticker.start();
        }
    }
}
