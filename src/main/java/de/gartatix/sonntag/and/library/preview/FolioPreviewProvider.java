package de.gartatix.sonntag.and.library.preview;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Loads folio previews into image views through the app's image loader.
 */
@Singleton
public class FolioPreviewProvider {
    private final ImageLoader _imageLoader;

    @Inject
    public FolioPreviewProvider(ImageLoader imageLoader) {
        _imageLoader = imageLoader;
    }

    /**
     * Shows the folio's preview (its preview URI) in the view once loaded; a folio without a
     * preview leaves the view empty. A later request for the same view replaces this one.
     */
    public void loadPreview(Folio folio, ImageView view, PreviewLoadPriority priority) {
        DpsLog.v(DpsLogCategory.LIBRARY, "Loading preview of %s (%s): %s", folio.getId(), priority, folio.getPreviewUri());
        _imageLoader.displayImage(folio.getPreviewUri(), view);
    }
}
