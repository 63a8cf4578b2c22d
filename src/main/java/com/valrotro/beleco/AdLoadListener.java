package com.valrotro.beleco;

/**
 * Completion callback with an empty body, so the reported status is ignored.
 */
class AdLoadListener implements com.google.android.gms.ads.e.c_2 {
    final MainActivity activity;

    AdLoadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a(com.google.android.gms.ads.e.b_2 status) {
    }
}
