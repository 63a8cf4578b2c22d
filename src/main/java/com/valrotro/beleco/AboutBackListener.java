package com.valrotro.beleco;

import android.view.View;

/**
 * Toolbar back-arrow handler that acts like the system back key through onBackPressed.
 */
class AboutBackListener implements View.OnClickListener {
    final AboutFragment fang;

    AboutBackListener(AboutFragment aboutFragment) {
        this.fang = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        this.fang.getActivity().onBackPressed();
    }
}
