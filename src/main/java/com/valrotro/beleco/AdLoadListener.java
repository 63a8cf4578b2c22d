/*
 * Receives the ad SDK's initialization-complete callback and does nothing with it, holding only
 * the MainActivity it was given.
 */
package com.valrotro.beleco;

class AdLoadListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    final MainActivity activity;

    AdLoadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
