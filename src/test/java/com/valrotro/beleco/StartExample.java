/*
 * Runs with native graphics, so drawing the decor view to a Canvas gives real pixels. The intro,
 * main-settings and about screens are written as PNGs into the target directory, which must
 * already exist under the working directory. The wallpaper part builds the service and engine by
 * hand and feeds them two page offsets and two rotation readings. It then draws ten frames and
 * prints every TiltOffset the bus delivers to this class.
 */
package com.valrotro.beleco;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start in Robolectric (README): the launcher opens MainActivity, each screen it reaches
 * is saved as a PNG, then the system creates the wallpaper and shows it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        save(activity, "intro");

        // The chooser sets this app's wallpaper, and the app comes back to the front.
        activity.findViewById(R.id.activate_button).performClick();
        // Setting the component needs this permission. The pause and resume that follow make
        // onResume switch to the main screen.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, LiveWallpaperService.class));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity, "main-settings");
        ((MyViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        save(activity, "about");

        startWallpaper();
    }

    private static void save(MainActivity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black stands for the wallpaper that shows behind the screens.
        canvas.drawColor(Color.BLACK);
        screen.draw(canvas);
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the " + name + " screen to " + file.getAbsolutePath());
    }

    private void startWallpaper() throws Exception {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // The sensor is added before the engine exists, so the ticker finds it when the engine
        // becomes visible.
        shadowOf(sensors).addSensor(rotation);
        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // No GL thread runs here, so the surface callbacks are called directly with a phone-sized
        // surface.
        engine.renderer.onSurfaceCreated(null, null);
        engine.renderer.onSurfaceChanged(null, 1080, 1920);
        // Registered before the engine becomes visible, so tilt from the sensor events below can
        // reach onTilt.
        EventBus.getDefault().register(this);
        // isVisible reads this field, which the system sets before it calls onVisibilityChanged.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        // Offsets 0 and then 0.25, with a step of 0.25, as for the first two of five home-screen
        // pages.
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
        // The identity reading sets the rest pose. The second quaternion has unit length, since
        // 0.01 + 0.04 + 0 + 0.95 = 1.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[] {0f, 0f, 0f, 1f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[] {0.1f, 0.2f, 0f, (float) Math.sqrt(0.95)}).build());
        // Ten frames about 16 ms apart, roughly 60 per second.
        for (int frame = 0; frame < 10; frame++) {
            engine.renderer.onDrawFrame(null);
            Thread.sleep(16);
        }
        // Hidden first, so the sensor and the renderer's updates stop before onDestroy releases
        // the renderer.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        EventBus.getDefault().unregister(this);
        System.out.println("The wallpaper drew 10 frames");
    }

    @Subscribe
    public void onTilt(WallpaperRenderer.TiltOffset tilt) {
        System.out.printf("TiltOffset on the bus: x %.3f, y %.3f%n", tilt.getOffsetX(), tilt.getOffsetY());
    }
}
