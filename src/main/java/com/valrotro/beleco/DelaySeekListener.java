package com.valrotro.beleco;

import android.widget.SeekBar;

class DelaySeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsFragment yeab;

    DelaySeekListener(SettingsFragment settingsFragment) {
        this.yeab = settingsFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags are saved, so setting the progress from code does not rewrite the stored
        // value.
        if (z) {
            this.yeab.editor.putInt("delay", i);
            this.yeab.editor.apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
