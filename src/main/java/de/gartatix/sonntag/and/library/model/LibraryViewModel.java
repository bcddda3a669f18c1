package de.gartatix.sonntag.and.library.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library as the grid shows it: its folios sorted by title, then id. The list is recomputed
 * when folios are added to or removed from the library.
 */
@Singleton
public class LibraryViewModel {
    private static final Comparator<Folio> TITLE_THEN_ID = new Comparator<Folio>() {
        @Override
        public int compare(Folio a, Folio b) {
            return ComparisonChain.start()
                    .compare(a.getTitle(), b.getTitle(), Ordering.<String>natural().nullsLast())
                    .compare(a.getId(), b.getId(), Ordering.<String>natural().nullsLast())
                    .result();
        }
    };

    private final LibraryModel _libraryModel;
    private final Signal<Void> _changedSignal;
    private volatile List<Folio> _displayableFolios;

    private final Signal.Handler<List<Folio>> _foliosChangedHandler = new Signal.Handler<List<Folio>>() {
        @Override
        public void onDispatch(List<Folio> folios) {
            updateDisplayableFolios();
        }
    };

    @Inject
    public LibraryViewModel(LibraryModel libraryModel, SignalFactory signalFactory) {
        _libraryModel = libraryModel;
        _changedSignal = signalFactory.createSignal();
        _displayableFolios = computeDisplayableFolios();
        _libraryModel.getFolios().getAddSignal().add(_foliosChangedHandler);
        _libraryModel.getFolios().getRemoveSignal().add(_foliosChangedHandler);
    }

    /**
     * Fires after the displayable folios were recomputed.
     */
    public Signal<Void> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * The folios to show, in display order; the list does not change afterwards.
     */
    public List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }

    /**
     * Recomputes the displayable folios from the library and fires the changed signal.
     */
    public void updateDisplayableFolios() {
        _displayableFolios = computeDisplayableFolios();
        _changedSignal.dispatch(null);
    }

    private List<Folio> computeDisplayableFolios() {
        List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().clone().values());
        Collections.sort(folios, TITLE_THEN_ID);
        return Collections.unmodifiableList(folios);
    }
}
