package com.valrotro.beleco;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

/**
 * Intro screen: inflates the introduction layout, requests a banner ad and sends activate-button
 * taps to ActivateButtonListener.
 */
public class IntroFragment extends androidx.fragment.app.h {
    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the caller attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.fragment_introduction, viewGroup, false);
        ((AdView) inflate.findViewById(R.id.adView)).a(new com.google.android.gms.ads.d_2.a_2().a());
        ((Button) inflate.findViewById(R.id.activate_button)).setOnClickListener(new ActivateButtonListener(this));
        return inflate;
    }

    @Override
    public void a(View view, Bundle bundle) {
        // Alpha 153 of 255 is a 60% opaque dark grey over the whole root view.
        view.getRootView().setBackgroundColor(Color.argb(153, 35, 35, 35));
    }
}
