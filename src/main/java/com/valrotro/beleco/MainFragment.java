/*
 * Shows a two-page pager, settings then about, and moves the whole pager opposite to the
 * wallpaper's eased tilt. WallpaperRenderer posts TiltOffset events on the EventBus, which reach
 * this fragment on the main thread only between onStart and onStop.
 */
package com.valrotro.beleco;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;

import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends androidx.fragment.app.Fragment {
    private float pageShiftPx;
    private MyViewPager pager;

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);

        // The layout's root view must itself be a MyViewPager, because it is cast directly and
        // returned as the fragment's view.
        pager = (MyViewPager) inflate;
        pager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        // Largest shift in pixels, 16 dp scaled by display density, e.g. 32 px at density 2.
        pageShiftPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());

        return pager;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WallpaperRenderer.TiltOffset tiltOffset) {
        // TiltOffset is clamped to [-1, 1], so with 32 px an offset of 0.5 moves the pager 16 px
        // the other way.
        float offsetX = -tiltOffset.getOffsetX() * pageShiftPx;
        float offsetY = -tiltOffset.getOffsetY() * pageShiftPx;
        pager.setTranslationX(offsetX);
        pager.setTranslationY(offsetY);
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        MainPagerAdapter(androidx.fragment.app.FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Any position other than 0 yields the about page; getCount allows only 0 and 1.
            if (position == 0) {
                return new SettingsFragment();
            }
            return new AboutFragment();
        }
    }
}
