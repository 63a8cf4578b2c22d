/*
 * Runs a real engine under Robolectric. Before each test the service is built, a rotation-vector
 * sensor is added and the engine is created; after each test the engine is destroyed. No GL thread
 * runs, so the tests call the renderer's surface, frame and tick methods by hand and read its
 * private fields by reflection. Settings are changed by committing preferences, which reach the
 * engine through its change listener, and TiltOffset events are collected from EventBus.
 */
package com.valrotro.beleco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    private LiveWallpaperService service;
    private LiveWallpaperService.WallpaperEngine engine;
    private SharedPreferences preferences;
    private SensorManager sensorManager;
    /**
     * A copy-on-write list, because onTilt may run on the posting thread while the test thread
     * polls the list.
     */
    private final List<WallpaperRenderer.TiltOffset> tilts = new CopyOnWriteArrayList<>();

    @Before
    public void createEngine() {
        service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(service);
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        // Added before any setVisible, because the ticker looks up the default sensor when it
        // starts.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        EventBus.getDefault().register(this);
    }

    @After
    public void destroyEngine() {
        EventBus.getDefault().unregister(this);
        // Null when a test has already destroyed the engine itself, so it is not destroyed twice.
        if (engine != null) {
            engine.onDestroy();
        }
    }

    @Subscribe
    public void onTilt(WallpaperRenderer.TiltOffset tilt) {
        tilts.add(tilt);
    }

    /** What the GL thread does on a phone-sized surface: Robolectric never calls the renderer. */
    private void drawFirstFrame() {
        engine.renderer.onSurfaceCreated(null, null);
        // A 1080 x 1920 surface, so the screen's aspect is 0.5625.
        engine.renderer.onSurfaceChanged(null, 1080, 1920);
        engine.renderer.onDrawFrame(null);
    }

    private float textureHalfWidth() {
        Texture texture = ReflectionHelpers.getField(engine.renderer, "texture");
        return texture.halfWidth;
    }

    private void setVisible(boolean visible) {
        // The system records the visibility that isVisible() reports before it calls the engine.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    @Test
    public void theBundledImageIsDrawnAndACustomOneWinsOverIt() throws Exception {
        drawFirstFrame();
        // wallpaper_default.jpg is 800 x 400.
        assertEquals(2f, textureHalfWidth(), 0.001f);

        // A square 300 x 300 custom image, so the new engine's texture is expected to have
        // half-width 1.
        try (OutputStream out = service.openFileOutput("custom_wallpaper", Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second engine is created before the first is destroyed. It then takes over the
        // field, so drawFirstFrame and the teardown use it.
        LiveWallpaperService.WallpaperEngine second = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        second.onCreate(second.getSurfaceHolder());
        engine.onDestroy();
        engine = second;
        drawFirstFrame();
        assertEquals(1f, textureHalfWidth(), 0.001f);
    }

    @Test
    public void anImageNarrowerThanTheScreenIsCroppedToIt() throws Exception {
        try (OutputStream out = service.openFileOutput("custom_wallpaper", Context.MODE_PRIVATE)) {
            // Aspect 0.1 is narrower than the screen's 1080 / 1920 = 0.5625. The expected
            // half-width is the screen's value, not 0.1.
            Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        drawFirstFrame();
        assertEquals(1080f / 1920f, textureHalfWidth(), 0.01f);
    }

    @Test
    public void tiltWhileVisibleBringsTiltOffsetsUntilHidden() throws Exception {
        setVisible(true);
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The engine is visible and power save is off, so the ticker is registered for the
        // rotation sensor.
        assertTrue(shadowOf(sensorManager).hasListener(engine.ticker, rotation));
        // The identity quaternion comes first and becomes the rest pose.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(rotation, new float[] {0f, 0f, 0f, 1f}).build());
        // A quaternion turned 0.5 rad about the device's y axis, which getOrientation reports as roll.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[] {0f, (float) Math.sin(0.25), 0f, (float) Math.cos(0.25)}).build());

        // TiltOffset arrives asynchronously, so the test polls for up to five seconds.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (tilts.isEmpty() && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }
        assertFalse(tilts.isEmpty());
        // The roll-only tilt gives no x offset and a positive y offset.
        assertEquals(0f, tilts.get(0).getOffsetX(), 0.001f);
        assertTrue(tilts.get(0).getOffsetY() > 0f);

        setVisible(false);
        assertFalse(shadowOf(sensorManager).hasListener(engine.ticker));
    }

    @Test
    public void destroyedItLetsGoOfSensorReceiverAndSettings() {
        // With power_saver on, the commit registers the power-save receiver that onDestroy must
        // remove.
        preferences.edit().putBoolean("power_saver", true).commit();
        setVisible(true);
        engine.onDestroy();
        assertFalse(shadowOf(sensorManager).hasListener(engine.ticker));
        assertTrue(shadowOf(service.getApplication()).getRegisteredReceivers().isEmpty());
        // With the listener gone, range 10 must not change zoom. It stays at 0.045, the value for
        // the default range 5; changedSettingsReachTheRenderer expects 0.06 for range 10.
        preferences.edit().putInt("range", 10).commit();
        assertEquals(0.045f, (float) ReflectionHelpers.getField(engine.renderer, "zoom"), 0.0001f);
        // Already destroyed, so the teardown skips it.
        engine = null;
    }

    @Test
    public void pageOffsetsMoveTheCameraOneQueuedOffsetATick() {
        drawFirstFrame();
        // mMatrixView is a column-major 4 x 4 matrix, so index 12 holds the camera's x
        // translation.
        float[] view = ReflectionHelpers.getField(engine.renderer, "mMatrixView");
        // Creation queued the centre.
        engine.renderer.tick();
        engine.renderer.onDrawFrame(null);
        assertEquals(0f, view[12], 0.0001f);

        // Two offsets are queued before any tick. Each tick takes one, so the camera moves to 0
        // and then to 1, and the asserts expect these positions to mirror each other.
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        engine.renderer.tick();
        engine.renderer.onDrawFrame(null);
        float first = view[12];
        engine.renderer.tick();
        engine.renderer.onDrawFrame(null);
        assertTrue(first != 0f);
        assertEquals(-first, view[12], 0.0001f);
    }

    @Test
    public void withScrollOffTheCameraStaysCentred() {
        preferences.edit().putBoolean("scroll", false).commit();
        drawFirstFrame();
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        // Three ticks, more than the two queued offsets (the centre from creation and 0), yet x
        // stays 0.
        for (int i = 0; i < 3; i++) {
            engine.renderer.tick();
        }
        engine.renderer.onDrawFrame(null);
        float[] view = ReflectionHelpers.getField(engine.renderer, "mMatrixView");
        assertEquals(0f, view[12], 0.0001f);
    }

    @Test
    public void changedSettingsReachTheRenderer() {
        // Delay 0 should give one scroll step (delay + 1). The zoom and sensitivity values are the
        // ones the renderer derives from range 10.
        preferences.edit().putInt("range", 10).putInt("delay", 0).commit();
        assertEquals(0.06f, (float) ReflectionHelpers.getField(engine.renderer, "zoom"), 0.0001f);
        assertEquals(10f, (float) ReflectionHelpers.getField(engine.renderer, "sensitivity"), 0.0001f);
        assertEquals(1, (int) ReflectionHelpers.getField(engine.renderer, "scrollSteps"));
    }

    @Test
    public void powerSaveStopsAndRestartsTheTickerOnlyWhileVisible() {
        preferences.edit().putBoolean("power_saver", true).commit();
        setVisible(true);
        PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);

        // Each broadcast needs the main looper idled before the receiver sees it.
        shadowOf(powerManager).setIsPowerSaveMode(true);
        service.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.powerSaveMode);
        assertFalse(shadowOf(sensorManager).hasListener(engine.ticker));

        shadowOf(powerManager).setIsPowerSaveMode(false);
        service.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sensorManager).hasListener(engine.ticker));

        // While hidden, a broadcast with power save off must not restart the sensor.
        setVisible(false);
        service.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(sensorManager).hasListener(engine.ticker));

        // Turned off, the setting stops following the system.
        preferences.edit().putBoolean("power_saver", false).commit();
        shadowOf(powerManager).setIsPowerSaveMode(true);
        service.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(engine.powerSaveMode);
    }
}
