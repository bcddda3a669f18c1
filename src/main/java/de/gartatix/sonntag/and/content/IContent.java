package de.gartatix.sonntag.and.content;

import de.gartatix.sonntag.and.content.delegates.IContentLifecycle;

/**
 * A view of article content whose loading can be followed through its lifecycle delegate.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
