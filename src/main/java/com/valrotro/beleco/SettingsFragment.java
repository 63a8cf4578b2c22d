/*
 * Each control is first set from the preferences, using the same defaults as LiveWallpaperService,
 * and then given a listener that holds this fragment. The keys must match the ones applySettings
 * reads, or the engine never sees the change.
 */
package com.valrotro.beleco;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

/**
 * Settings page: the controls show the stored values, and the listeners store the user's changes
 * in the preferences that the wallpaper engine reads.
 */
public class SettingsFragment extends Fragment {
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot set to false; the fragment manager adds the returned view
        // itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A new editor is made on every onCreateView, from the default preferences.
        editor = preferences.edit();

        // Each value is shown before its listener is attached, so showing it stores nothing.
        SeekBar range = (SeekBar) inflate.findViewById(R.id.range);
        range.setProgress(preferences.getInt("range", LiveWallpaperService.DEFAULT_RANGE));
        range.setOnSeekBarChangeListener(new RangeSeekListener(this));
        SeekBar delay = (SeekBar) inflate.findViewById(R.id.delay);
        delay.setProgress(preferences.getInt("delay", LiveWallpaperService.DEFAULT_DELAY));
        delay.setOnSeekBarChangeListener(new DelaySeekListener(this));
        CompoundButton scroll = (CompoundButton) inflate.findViewById(R.id.scroll);
        // scroll defaults to true and power_saver to false, matching applySettings.
        scroll.setChecked(preferences.getBoolean("scroll", true));
        scroll.setOnCheckedChangeListener(new ScrollToggleListener(this));
        CompoundButton powerSaver = (CompoundButton) inflate.findViewById(R.id.power_saver);
        powerSaver.setChecked(preferences.getBoolean("power_saver", false));
        powerSaver.setOnCheckedChangeListener(new PowerSaverToggleListener(this));
        return inflate;
    }
}
