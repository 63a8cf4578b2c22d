/*
 * Saves the power-saver switch under "power_saver" on every checked change, including ones made
 * from code, as there is no user check.
 */
package com.valrotro.beleco;

import android.widget.CompoundButton;

class PowerSaverToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment settings;

    PowerSaverToggleListener(SettingsFragment settingsFragment) {
        this.settings = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.settings.editor.putBoolean("power_saver", isChecked);
        this.settings.editor.apply();
    }
}
