package com.valrotro.beleco;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.B;

import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends androidx.fragment.app.h {
    private float pageShiftDp;
    private MyViewPager pager;

    @Override
    public void U() {
        super.U();
        // Paired with the unregister below so the bus stops delivering to this fragment.
        org.greenrobot.eventbus.e.a().b(this);
    }

    @Override
    public void V() {
        super.V();
        org.greenrobot.eventbus.e.a().c(this);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);

        pager = (MyViewPager) inflate;
        pager.setAdapter(new MainPagerAdapter(l()));
        // 16 dp converted to pixels for this display. This is the largest parallax shift of the
        // pager.
        pageShiftDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, y().getDisplayMetrics());

        return pager;
    }

    /**
     * Delivered on the main thread, because tilt events are posted from the renderer's scheduler
     * thread and the handler moves views.
     */
    @org.greenrobot.eventbus.o(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WallpaperRenderer.TiltOffset tiltOffset) {
        // Negated so the pages move against the tilt. Offsets are within ±1, so the shift stays
        // within ±16 dp.
        float offsetX = (float)-tiltOffset.getOffsetX() * pageShiftDp;
        float offsetY = (float)-tiltOffset.getOffsetY() * pageShiftDp;
        pager.setTranslationX(offsetX);
        pager.setTranslationY(offsetY);
    }

    private class MainPagerAdapter extends B {
        MainPagerAdapter(androidx.fragment.app.o manager) {
            super(manager);
        }

        @Override
        public int a() {
            // Two pages: settings at position 0, about at position 1.
            return 2;
        }

        @Override
        public androidx.fragment.app.h c(int i) {
            if (i == 0) {
                return new SettingsFragment();
            }
            return new AboutFragment();
        }
    }
}
