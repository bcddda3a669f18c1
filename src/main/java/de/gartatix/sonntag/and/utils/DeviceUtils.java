package de.gartatix.sonntag.and.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.SupportedOrientations;
import de.gartatix.sonntag.and.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Facts about the device and the installed app, and the orientation requests of activities.
 */
@Singleton
public class DeviceUtils {
    private final Context _context;
    private final Resources _resources;

    @Inject
    public DeviceUtils(Context context, Resources resources) {
        _context = context;
        _resources = resources;
    }

    /**
     * The orientation the screen shows now: LANDSCAPE when the configuration says so, else
     * PORTRAIT.
     */
    public Orientation getCurrentOrientation() {
        return _resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Asks the activity for the orientation the supported orientations allow: PORTRAIT_ONLY locks
     * portrait, LANDSCAPE_ONLY locks landscape, BOTH leaves it to the system; NONE asks nothing.
     * With force false the request is skipped when the activity already requests that orientation;
     * with force true it is always made.
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean force) {
        int requested;
        switch (orientations) {
            case PORTRAIT_ONLY:
                requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE_ONLY:
                requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case BOTH:
                requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
            default:
                return;
        }
        if (force || activity.getRequestedOrientation() != requested) {
            activity.setRequestedOrientation(requested);
        }
    }

    /**
     * The app's package name.
     */
    public String getApplicationId() {
        return _context.getPackageName();
    }

    /**
     * The versionName of the installed package, or null when the package manager cannot tell.
     */
    public String getMarketingVersion() {
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DpsLog.e(DpsLogCategory.ACTIVITY, e, "Cannot read the version of %s", _context.getPackageName());
            return null;
        }
    }

    /**
     * The device's Settings.Secure.ANDROID_ID.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Maker and model, e.g. "Google Pixel 7".
     */
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
