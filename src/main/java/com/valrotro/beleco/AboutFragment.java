/*
 * Builds the About page: inflates its layout, gives the toolbar a back arrow wired to
 * AboutBackListener, and fills the text view with the about string rendered as HTML.
 */
package com.valrotro.beleco;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class AboutFragment extends androidx.fragment.app.Fragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_arrow_back));
        toolbar.setNavigationOnClickListener(new AboutBackListener(this));
        TextView textView = (TextView) inflate.findViewById(R.id.textView);
        // The string is parsed as HTML, so its markup and anchor tags become styled spans and
        // links rather than literal text.
        textView.setText(new SpannableString(Html.fromHtml(getResources().getString(R.string.about))));
        // Without a LinkMovementMethod the links would be drawn but would not respond to taps.
        textView.setMovementMethod(new LinkMovementMethod());
        return inflate;
    }
}
