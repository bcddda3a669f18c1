/*
 * Adapts a flat list of folios to a list of rows for a ListView, with up to _numColumns covers per
 * row, each drawn by a CoverGroup of CoverViews. The list comes from LibraryViewModel: its change
 * signal triggers setFolioList, which swaps the list on the UI thread and notifies the view.
 * Filtering only asks the view model to recompute its displayable folios, and the result comes
 * back through that same signal. Column count and spacing are set by the owning grid view.
 */
package de.gartatix.sonntag.and.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import de.gartatix.sonntag.and.library.model.LibraryViewModel;
import de.gartatix.sonntag.and.library.preview.FolioPreviewProvider;
import de.gartatix.sonntag.and.library.preview.PreviewLoadPriority;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable {
	private final Activity _activity;
	private List<Folio> _folioList = null;
	private CoverFilter _coverFilter = null;
	private int _numColumns = 1;
	/**
	 * Spacing is only read when a new CoverGroup is built, so setSpacing does not notify and
	 * reused rows keep their old spacing.
	 */
	private int _verticalSpacing;
	private int _horizontalSpacing;
	private LibraryViewModel _libraryViewModel;
	FolioPreviewProvider _previewProvider;
	private final Signal.Handler<Void> _changeHandler;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	
	
	public CoverAdapter(Activity activity, LibraryViewModel libraryViewModel, FolioPreviewProvider previewProvider, List<Folio> folioList) {
		_previewProvider = previewProvider;
		_activity = activity;
		_folioList = folioList;
		_libraryViewModel = libraryViewModel;
		_changeHandler = new Signal.Handler<Void>() {

			@Override
			public void onDispatch(Void value) {
				setFolioList(libraryViewModel.getDisplayableFolios());
			}
		};
		_libraryViewModel.getChangedSignal().add(_changeHandler);
		// One generator shared by every CoverGroup gives their preview loads the IN_VIEW reason.
		_loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
	}
	
	public void setNumColumns(int numColumns) {
		// Values of zero or less are ignored, and so is an unchanged count. This lets onMeasure
		// call it on every measure pass without triggering repeated redraws.
		if (numColumns > 0 && _numColumns != numColumns) {
			_numColumns = numColumns;
			notifyDataSetChanged();
		}
	}
	
	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		_verticalSpacing = verticalSpacing;
		_horizontalSpacing = horizontalSpacing;
	}
	
	// Each list row holds up to _numColumns folios.
	@Override
	public int getCount() {
		// Rounds up so a partly filled last row still counts: 7 folios in 3 columns gives
		// ceil(7/3) = 3 rows.
		return (int) (_folioList == null ? 0 : Math.ceil((double) _folioList.size() / (double) _numColumns));
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		if (_folioList == null) {
			return null;
		}
		// Row 2 with 3 columns covers indices 6 to 8. With 7 folios the end is capped at 7, so the
		// row returns subList(6, 7), a single folio.
		int firstRowItemIndex = _numColumns * position;
		int nextRowFirstItemIndex = Math.min(firstRowItemIndex + _numColumns, _folioList.size());
		return _folioList.subList(firstRowItemIndex, nextRowFirstItemIndex);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CoverGroup coverGroup = null;
		// A recycled row is reused only when it was built for the same column count; after a
		// column change every row is rebuilt.
		if (convertView instanceof CoverGroup && ((CoverGroup) convertView).getNumColumns() == _numColumns){
			coverGroup = (CoverGroup) convertView;
		} else {
			coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
		}

		for (int column = 0; column < _numColumns; column += 1) {
			int folioIndex = _numColumns * position + column;
			CoverView currentView = coverGroup.getCoverView(column);
		
			if (_folioList != null && folioIndex < _folioList.size()) {
				currentView.setFolio(_folioList.get(folioIndex));
			} else {
				// Cells past the end of the list in the last row get a null folio, which clears
				// whatever a recycled view showed before.
				currentView.setFolio(null);
			}
		}

		return coverGroup;
	}

	private void setFolioList(final List<Folio> folios) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Null lists and lists equal to the current one are skipped, so a change signal
				// that leaves the contents the same causes no redraw.
				if (folios != null && !folios.equals(_folioList)) {
					_folioList = folios;
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public Filter getFilter() {
		if (_coverFilter == null) {
			_coverFilter = new CoverFilter();
		}
		return _coverFilter;
	}
	
	// Filtering is delegated to the view model; its change signal updates the list.
	private class CoverFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraints) {
			// Filter runs this off the UI thread. It returns no results because the new list
			// arrives through the view model's change signal and setFolioList, so publishResults
			// has nothing to do.
			_libraryViewModel.updateDisplayableFolios();
			return null;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
		}
	}
}
