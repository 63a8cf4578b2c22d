/*
 * Saves the delay slider's position under the key "delay" through the settings editor.
 */
package com.valrotro.beleco;

import android.widget.SeekBar;

class DelaySeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment settings;

    DelaySeekListener(SettingsFragment settingsFragment) {
        this.settings = settingsFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are saved, so progress set from code is not written back.
        if (fromUser) {
            this.settings.editor.putInt("delay", progress);
            this.settings.editor.apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
