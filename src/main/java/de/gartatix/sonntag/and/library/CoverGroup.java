/*
 * Lays out one row of the library grid: a horizontal LinearLayout of numColumns CoverViews that
 * share the row's width equally. Callers fill the cells by column through getCoverView; the row
 * holds no folio itself.
 */
package de.gartatix.sonntag.and.library;

import android.app.Activity;
import android.widget.LinearLayout;

import de.gartatix.sonntag.and.library.preview.FolioPreviewProvider;
import de.gartatix.sonntag.and.library.preview.PreviewLoadPriority;

/**
 * One row of the library grid: numColumns covers of equal width side by side, horizontalSpacing
 * apart and from the edges, with verticalSpacing below the row.
 */
public class CoverGroup extends LinearLayout {
    private final CoverView[] _coverViews;

    public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
            PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator, FolioPreviewProvider previewProvider) {
        super(activity);
        setOrientation(HORIZONTAL);
        setPadding(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
        _coverViews = new CoverView[numColumns];
        for (int column = 0; column < numColumns; column++) {
            CoverView coverView = new CoverView(activity, priorityGenerator, previewProvider);
            // Zero width with weight 1 splits the width left after padding and margins equally,
            // e.g. a 1000 px row with 3 columns and spacing 20 leaves 1000 − 40 − 40 = 920, about
            // 306 px each.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            // Only the columns after the first get a left margin, so the outer gaps come from the
            // padding alone and no gap is doubled.
            if (column > 0) {
                params.leftMargin = horizontalSpacing;
            }
            addView(coverView, params);
            _coverViews[column] = coverView;
        }
    }

    public int getNumColumns() {
        return _coverViews.length;
    }

    /**
     * column must lie in 0 to numColumns − 1, or the array access throws.
     */
    public CoverView getCoverView(int column) {
        return _coverViews[column];
    }
}
