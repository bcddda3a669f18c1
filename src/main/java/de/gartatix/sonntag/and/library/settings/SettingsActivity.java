/*
 * Injects the tracker service on creation, sets the switch to the service's current enabled state,
 * then writes each user toggle back to the service.
 */
package de.gartatix.sonntag.and.library.settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.utils.DpsActivity;

import javax.inject.Inject;

/**
 * The settings screen: one switch that turns analytics tracking on or off.
 */
public class SettingsActivity extends DpsActivity {
    @Inject
    TrackerService _trackerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the switch is set up, since _trackerService stays null until the
        // application graph injects it.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setTitle(R.string.settings_title);
        setContentView(R.layout.settings_activity);

        Switch analyticsSwitch = (Switch) findViewById(R.id.analytics_switch);
        analyticsSwitch.setChecked(_trackerService.getTrackerEnabled());
        // The listener is added after setChecked, so showing the initial state does not write it
        // back to the tracker service.
        analyticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
    }
}
