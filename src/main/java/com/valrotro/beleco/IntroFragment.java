/*
 * Builds the introduction screen: inflates its layout, starts loading the banner ad with a default
 * request, attaches an ActivateButtonListener to the activate button and then dims the root view.
 */
package com.valrotro.beleco;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

public class IntroFragment extends androidx.fragment.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_introduction, viewGroup, false);
        ((AdView) inflate.findViewById(R.id.adView)).loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        ((Button) inflate.findViewById(R.id.activate_button)).setOnClickListener(new ActivateButtonListener(this));
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Alpha 153 of 255 makes the dark grey about 60% opaque, and it is applied to the root
        // view rather than this fragment's own view.
        view.getRootView().setBackgroundColor(Color.argb(153, 35, 35, 35));
    }
}
