package de.gartatix.sonntag.and.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Answers questions about the files shipped in the app's assets.
 */
@Singleton
public class AssetUtils {
    /** The entitlement banner page, relative to the assets folder. */
    public static final String BANNER_PAGE = "banner/index.html";

    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    /**
     * True when the entitlement banner page is in the assets.
     */
    public boolean evaluateBannerAvailability() {
        try {
            InputStream in = _context.getAssets().open(BANNER_PAGE);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
