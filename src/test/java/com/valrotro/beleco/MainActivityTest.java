/*
 * Drives MainActivity under Robolectric. setWallpaper makes this app's service the current live
 * wallpaper, which needs the permission granted before each test. launchMain sets the wallpaper
 * before the first resume, so the main screen is shown at once. The tests cover the intro-to-main
 * switch on resume, the chooser intent, a tilt event moving the pager, the settings page storing
 * only user changes, and the about page's links and back arrow.
 */
package com.valrotro.beleco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName service = new ComponentName(app, LiveWallpaperService.class);

    @Before
    public void allowSettingTheWallpaper() {
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
    }

    private void setWallpaper() throws Exception {
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
    }

    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private MainActivity launchMain() throws Exception {
        setWallpaper();
        // setup runs create through resume, so the fragment has already been chosen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof MainFragment);
        return activity;
    }

    @Test
    public void introUntilTheWallpaperIsSetThenMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof IntroFragment);
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());

        // Back from the chooser with this wallpaper set.
        setWallpaper();
        // Pausing and resuming runs the wallpaper check again. Idling lets the asynchronous
        // fragment commit take effect.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainFragment);
    }

    @Test
    public void activateOpensTheChooserForThisWallpaper() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.activate_button).performClick();

        // Robolectric records the started intent instead of opening a chooser.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(service, intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void tiltPostedFromAnotherThreadMovesThePagerAgainstIt() throws Exception {
        MainActivity activity = launchMain();
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.pager);
        // Two pages: settings at 0 and about at 1.
        assertEquals(2, pager.getAdapter().getCount());

        // Posted off the main thread. The main looper is then idled, so anything the post queued
        // there runs before the checks.
        Thread poster = new Thread(() -> EventBus.getDefault().post(new WallpaperRenderer.TiltOffset(0.5f, -2f)));
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();

        // 16 dp in pixels is one full shift. An x offset of 0.5 expects -0.5 of a shift, in the
        // opposite direction. A y offset of -2 expects one full shift, not two.
        float shift = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, activity.getResources().getDisplayMetrics());
        assertEquals(-0.5f * shift, pager.getTranslationX(), 0.001f);
        assertEquals(shift, pager.getTranslationY(), 0.001f);
    }

    @Test
    public void settingsShowStoredValuesAndStoreOnlyUserChanges() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putInt("range", 8).putInt("delay", 4).putBoolean("scroll", false).commit();
        MainActivity activity = launchMain();
        SeekBar range = (SeekBar) activity.findViewById(R.id.range);
        SeekBar delay = (SeekBar) activity.findViewById(R.id.delay);
        CompoundButton scroll = (CompoundButton) activity.findViewById(R.id.scroll);
        CompoundButton powerSaver = (CompoundButton) activity.findViewById(R.id.power_saver);
        // power_saver was never stored, so the switch shows its default, false.
        assertEquals(8, range.getProgress());
        assertEquals(4, delay.getProgress());
        assertFalse(scroll.isChecked());
        assertFalse(powerSaver.isChecked());

        // setProgress called from code reports the change as not coming from the user, so the
        // stored 8 and 4 stay.
        range.setProgress(3);
        delay.setProgress(1);
        assertEquals(8, preferences.getInt("range", -1));
        assertEquals(4, preferences.getInt("delay", -1));

        // Only user-marked drags and clicks are stored: range 10, delay 0, and both switches
        // turned on.
        dragTo(range, 10);
        dragTo(delay, 0);
        scroll.performClick();
        powerSaver.performClick();
        assertEquals(10, preferences.getInt("range", -1));
        assertEquals(0, preferences.getInt("delay", -1));
        assertTrue(preferences.getBoolean("scroll", false));
        assertTrue(preferences.getBoolean("power_saver", false));
    }

    /** Moves the bar as a drag does, which reports the change as the user's. */
    private static void dragTo(SeekBar bar, int progress) {
        // setProgressInternal is hidden, so it is called by reflection with fromUser true and no
        // animation.
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
    }

    @Test
    public void aboutShowsWorkingLinksAndItsArrowGoesBack() throws Exception {
        MainActivity activity = launchMain();
        ((MyViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the pager settle on page 1, the about page, before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = (TextView) activity.findViewById(R.id.textView);
        // URL spans together with LinkMovementMethod make the links clickable.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertTrue(links.length > 0);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child, and clicking it finishes the
        // activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
