package de.gartatix.sonntag.and.folioview.model;

import de.gartatix.sonntag.and.foliomodel.SupportedOrientations;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.Orientation;
import de.gartatix.sonntag.and.signal.ChangeSignalMessage;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the reading screen: the folio being read and the orientation it is shown in.
 */
@Singleton
public class FolioViewModel {

    private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private volatile Folio _currentFolio;
    private volatile Orientation _currentOrientation;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * Sets the folio being read; a change tells the old and new folio on the changed signal.
     */
    public void setCurrentFolio(Folio folio) {
        Folio oldFolio = _currentFolio;
        _currentFolio = folio;
        if (oldFolio != folio) {
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    /**
     * The orientations the reading screen may take: those of the current folio, NONE without one.
     */
    public SupportedOrientations getOrientationToRequest() {
        Folio folio = _currentFolio;
        return folio == null ? SupportedOrientations.NONE : folio.getSupportedOrientations();
    }

    /**
     * The orientation the folio's views were built for; null while none are shown.
     */
    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }
}
