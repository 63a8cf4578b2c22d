/*
 * Each engine connects a sensor-driven TiltTicker and a GL view to one WallpaperRenderer. Tilt
 * sets the renderer's target and home-screen page offsets set its scroll position. The renderer
 * asks for frames through requestRedraw, because the view renders only on request. Settings reach
 * the renderer through applySettings, once at creation and again on every preference change.
 * Visibility starts and stops the sensor and the GL thread.
 */
package com.valrotro.beleco;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine draws a WallpaperRenderer on a GL surface that lies on the
 * engine's own surface, and follows the settings that SettingsFragment stores.
 */
public class LiveWallpaperService extends WallpaperService {
    // The values the settings take before the user changes them.
    static final int DEFAULT_RANGE = 5;
    static final int DEFAULT_DELAY = 2;

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine
            implements WallpaperRenderer.RedrawCallback, SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Read in onVisibilityChanged to leave the sensor off. applySettings takes it from the
         * system when it registers the receiver and clears it when it removes the receiver.
         */
        boolean powerSaveMode;
        TiltTicker ticker;
        WallpaperRenderer renderer;
        private WallpaperSurfaceView surfaceView;
        private SharedPreferences preferences;
        private PowerSaveReceiver powerSaveReceiver;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The renderer is built first because both the ticker and the GL view take it.
            renderer = new WallpaperRenderer(LiveWallpaperService.this, this);
            ticker = new TiltTicker((SensorManager) getSystemService(Context.SENSOR_SERVICE), renderer);
            surfaceView = new WallpaperSurfaceView();
            // GLSurfaceView needs the ES version, then the renderer, before the render mode can be
            // set. In this mode a frame is drawn only after requestRender.
            surfaceView.setEGLContextClientVersion(2);
            surfaceView.setRenderer(renderer);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
            preferences.registerOnSharedPreferenceChangeListener(this);
            applySettings();
        }

        @Override
        public void requestRedraw() {
            surfaceView.requestRender();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            applySettings();
        }

        /**
         * Uses the same keys and defaults as SettingsFragment. Any key change reapplies every
         * setting.
         */
        private void applySettings() {
            int range = preferences.getInt("range", DEFAULT_RANGE);
            int delay = preferences.getInt("delay", DEFAULT_DELAY);
            renderer.setZoom(range);
            renderer.setSensitivity(range, delay);
            // One step more than the delay keeps the steps positive; delay 0 jumps at once.
            renderer.setScrollSteps(delay + 1);
            renderer.setSmoothScroll(preferences.getBoolean("scroll", true));
            boolean powerSaver = preferences.getBoolean("power_saver", false);
            // The null checks stop a later, unrelated key change from registering the receiver a
            // second time while power_saver stays on.
            if (powerSaver && powerSaveReceiver == null) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                powerSaveReceiver = new PowerSaveReceiver(this, powerManager);
                registerReceiver(powerSaveReceiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
                // Read from the system now, because the receiver only hears later changes.
                powerSaveMode = powerManager.isPowerSaveMode();
            } else if (!powerSaver && powerSaveReceiver != null) {
                unregisterReceiver(powerSaveReceiver);
                powerSaveReceiver = null;
                powerSaveMode = false;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Showing resumes the GL thread before the renderer ticks. Hiding undoes the same
            // steps in reverse order.
            if (visible) {
                surfaceView.onResume();
                renderer.startTicking();
                if (!powerSaveMode) {
                    ticker.start();
                }
            } else {
                ticker.stop();
                renderer.cancelUpdates();
                surfaceView.onPause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
            // Only the fractional offsets are used; step sizes and pixel offsets are ignored. The
            // tests show offsets 0 and 1 placing the camera at mirrored x positions.
            renderer.setOffset(xOffset, yOffset);
        }

        @Override
        public void onDestroy() {
            // Removing the preference listener stops later setting changes from reaching the
            // released renderer.
            super.onDestroy();
            ticker.stop();
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            if (powerSaveReceiver != null) {
                unregisterReceiver(powerSaveReceiver);
            }
            renderer.release();
            surfaceView.onDestroy();
        }

        /**
         * A GLSurfaceView that draws on the engine's surface instead of a window's.
         */
        private class WallpaperSurfaceView extends GLSurfaceView {
            WallpaperSurfaceView() {
                super(LiveWallpaperService.this);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView builds its EGL surface on whatever getHolder returns, so this puts
                // the frames on the wallpaper's surface.
                return getSurfaceHolder();
            }

            void onDestroy() {
                // The view never joins a window, so this call is the only thing that ends its GL
                // thread.
                super.onDetachedFromWindow();
            }
        }
    }
}
