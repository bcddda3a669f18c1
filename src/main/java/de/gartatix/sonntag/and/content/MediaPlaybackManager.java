package de.gartatix.sonntag.and.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reading screen's place for media playback. The reading screen holds it; there is no
 * playing overlay yet, so it holds no state.
 */
@Singleton
public class MediaPlaybackManager {

    @Inject
    public MediaPlaybackManager() {
    }
}
