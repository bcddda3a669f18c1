package de.gartatix.sonntag.and.content.overlays;

import android.animation.AnimatorSet;

/**
 * Makes the animator sets of the content views. One instance is shared through the graph.
 */
public class AnimatorSetFactory {

    public AnimatorSetFactory() {
    }

    /**
     * A new, empty animator set.
     */
    public AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }
}
