package com.valrotro.beleco;

import android.widget.CompoundButton;

class ScrollToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment yeab;

    ScrollToggleListener(SettingsFragment settingsFragment) {
        this.yeab = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Saved under "scroll". apply() updates memory at once and writes to disk later.
        this.yeab.editor.putBoolean("scroll", z);
        this.yeab.editor.apply();
    }
}
