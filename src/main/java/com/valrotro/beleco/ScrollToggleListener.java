/*
 * Saves the scroll switch under "scroll" on every checked change, whether made by the user or from
 * code.
 */
package com.valrotro.beleco;

import android.widget.CompoundButton;

class ScrollToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment settings;

    ScrollToggleListener(SettingsFragment settingsFragment) {
        this.settings = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.settings.editor.putBoolean("scroll", isChecked);
        this.settings.editor.apply();
    }
}
