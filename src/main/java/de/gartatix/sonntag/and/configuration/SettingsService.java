package de.gartatix.sonntag.and.configuration;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings: the JSON object of the shipped asset "settings.json", with the entries of a
 * "settings.json" in the app's files folder (a device's local configuration) taking precedence.
 */
@Singleton
public class SettingsService {
    static final String SETTINGS_FILE = "settings.json";

    private final JSONObject _settings = new JSONObject();

    @Inject
    public SettingsService(Context context) {
        try {
            InputStream in = context.getAssets().open(SETTINGS_FILE);
            try {
                merge(new String(ByteStreams.toByteArray(in), Charsets.UTF_8));
            } finally {
                in.close();
            }
            File local = new File(context.getFilesDir(), SETTINGS_FILE);
            if (local.isFile()) {
                merge(Files.asCharSource(local, Charsets.UTF_8).read());
            }
        } catch (IOException | JSONException e) {
            DpsLog.e(DpsLogCategory.ACTIVITY, e, "Cannot read the settings");
        }
    }

    private void merge(String json) throws JSONException {
        JSONObject values = new JSONObject(json);
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            _settings.put(key, values.get(key));
        }
    }

    /**
     * In content-viewer mode the app shows content of the distribution service and signs in
     * there.
     */
    public boolean isAdobeContentViewer() {
        return _settings.optBoolean("AdobeContentViewer", false);
    }

    /**
     * The boolean setting, or null when it is not set.
     */
    public Boolean getBoolean(String key) {
        return _settings.has(key) ? _settings.optBoolean(key) : null;
    }

    /**
     * The string setting, or null when it is not set.
     */
    public String getString(String key) {
        return _settings.has(key) ? _settings.optString(key) : null;
    }
}
