/*
 * Handles a click on the About page's toolbar by running the hosting activity's back navigation.
 */
package com.valrotro.beleco;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutBackListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
