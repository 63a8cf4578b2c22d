package com.valrotro.beleco;

import android.widget.CompoundButton;

class PowerSaverToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment yeab;

    PowerSaverToggleListener(SettingsFragment settingsFragment) {
        this.yeab = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Saved under "power_saver". apply() updates memory at once and writes to disk later.
        this.yeab.editor.putBoolean("power_saver", z);
        this.yeab.editor.apply();
    }
}
