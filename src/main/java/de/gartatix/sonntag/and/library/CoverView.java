/*
 * Shows one folio in a grid cell: a fixed-height preview image above a title of at most two lines.
 * setFolio rebinds the cell, asking the FolioPreviewProvider to load the preview with the next
 * value from the priority generator. A click opens the bound folio in FolioActivity by its id.
 */
package de.gartatix.sonntag.and.library;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.folioview.FolioActivity;
import de.gartatix.sonntag.and.library.preview.FolioPreviewProvider;
import de.gartatix.sonntag.and.library.preview.PreviewLoadPriority;
import de.gartatix.sonntag.and.model.Folio;

/**
 * One cover of the library grid: the folio's preview above its title. A tap opens a viewable
 * folio in FolioActivity.
 */
public class CoverView extends LinearLayout implements View.OnClickListener {
    /** Height of the preview area in dp. */
    private static final int PREVIEW_HEIGHT_DP = 180;

    private final Activity _activity;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _priorityGenerator;
    private final FolioPreviewProvider _previewProvider;
    private final ImageView _previewView;
    private final TextView _titleView;
    private Folio _folio;

    public CoverView(Activity activity, PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
            FolioPreviewProvider previewProvider) {
        super(activity);
        _activity = activity;
        _priorityGenerator = priorityGenerator;
        _previewProvider = previewProvider;
        setOrientation(VERTICAL);

        // Converts the dp height to pixels for this screen, e.g. at density 2 the preview area is
        // 360 px high whatever the image's size; FIT_CENTER scales the image inside it keeping its
        // aspect ratio.
        int previewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PREVIEW_HEIGHT_DP,
                getResources().getDisplayMetrics());
        _previewView = new ImageView(activity);
        _previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(_previewView, new LayoutParams(LayoutParams.MATCH_PARENT, previewHeight));

        _titleView = new TextView(activity);
        _titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        _titleView.setMaxLines(2);
        addView(_titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(this);
    }

    /**
     * Shows the folio's title and preview; null hides the cell's content.
     */
    public void setFolio(Folio folio) {
        // _folio is set before the null check, so a later click on an emptied cell finds null and
        // does nothing.
        _folio = folio;
        if (folio == null) {
            // INVISIBLE keeps the cell's space, whereas GONE would drop it from the row's weights,
            // so the other covers of a partly filled row keep their widths.
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        _titleView.setText(folio.getTitle());
        // Each bind takes a fresh value from the generator, so rebinding the same folio asks for
        // another load.
        _previewProvider.loadPreview(folio, _previewView, _priorityGenerator.next());
    }

    /**
     * Starts FolioActivity with the folio's id when the folio is viewable.
     */
    @Override
    public void onClick(View view) {
        // A click on an empty cell or a folio that is not viewable is only logged, with null as
        // the id for an empty cell.
        if (_folio == null || !_folio.isViewable()) {
            DpsLog.d(DpsLogCategory.LIBRARY, "Folio %s is not viewable", _folio == null ? null : _folio.getId());
            return;
        }
        Intent intent = new Intent(_activity, FolioActivity.class);
        // The folio is passed by id only, under the "folioId" extra.
        intent.putExtra("folioId", _folio.getId());
        _activity.startActivity(intent);
    }
}
