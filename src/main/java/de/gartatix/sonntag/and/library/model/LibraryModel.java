package de.gartatix.sonntag.and.library.model;

import android.content.Context;
import android.net.Uri;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.parser.FolioReaderException;
import de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.PropertyChange;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.signal.collection.SignalingHashMap;
import de.gartatix.sonntag.and.signal.collection.SignalingMap;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library: every folio the app knows, by id, and whether the user is signed in. Its folios
 * carry the key of this model, so only the model and the operations it owns can change them.
 */
@Singleton
public class LibraryModel {
    /** The manifest file in a folio's root folder. */
    static final String MANIFEST_NAME = "Folio.xml";

    private final PersistenceManager _persistenceManager;
    private final AuthenticationProvider _authenticationProvider;
    private final FolioXmlReader _folioXmlReader;
    private final Context _context;
    private final ModificationKey _key = ModificationKey.forOwner(this);
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final Signal<List<PropertyChange<LibraryModel>>> _changedSignal;

    /**
     * Tells a change of the sign-in state as an "isSignedIn" property change.
     */
    private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
        @Override
        public void onDispatch(Boolean authenticated) {
            _changedSignal.dispatch(Collections.singletonList(
                    new PropertyChange<LibraryModel>(LibraryModel.this, "isSignedIn", authenticated)));
        }
    };

    /**
     * Loads the stored folios, each with the articles of its Folio.xml when it has a root folder.
     */
    @Inject
    public LibraryModel(PersistenceManager persistenceManager, AuthenticationProvider authenticationProvider,
            FolioXmlReader folioXmlReader, Context context, SignalFactory signalFactory) {
        _persistenceManager = persistenceManager;
        _authenticationProvider = authenticationProvider;
        _folioXmlReader = folioXmlReader;
        _context = context;
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
        loadFolios();
    }

    private void loadFolios() {
        List<Folio> folios;
        try {
            folios = _persistenceManager.loadFolios(_key);
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Cannot load the library's folios");
            return;
        }
        for (Folio folio : folios) {
            if (folio.getRootUri() != null) {
                readManifest(folio);
            }
            _folios.put(folio.getId(), folio);
        }
        DpsLog.d(DpsLogCategory.LIBRARY, "Loaded %d folios", folios.size());
    }

    /**
     * Takes articles, binding and orientations from the folio's Folio.xml. A folio whose manifest
     * cannot be read keeps no articles and is not viewable.
     */
    private void readManifest(Folio folio) {
        Uri root = Uri.parse(folio.getRootUri());
        try (InputStream in = _context.getContentResolver().openInputStream(Uri.withAppendedPath(root, MANIFEST_NAME))) {
            folio.updateFromManifest(_key, _folioXmlReader.readTopLevelFolioXml(in, root));
        } catch (FolioReaderException | IOException e) {
            DpsLog.e(DpsLogCategory.LIBRARY, e, "Cannot read the manifest of folio %s at %s", folio.getId(), root);
            folio.setManifestReadable(_key, false);
        }
    }

    /**
     * The library's folios by id; its add and remove signals tell every change.
     */
    public SignalingMap<String, Folio> getFolios() {
        return _folios;
    }

    /**
     * Fires a "isSignedIn" change when the user signs in or out.
     */
    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    /**
     * Writes every folio of the library to the database.
     */
    public void persist() throws SQLException {
        for (Folio folio : _folios.clone().values()) {
            _persistenceManager.persist(folio);
        }
    }

    /**
     * Takes the folios out of the library when the key is this model's; the map's remove signal
     * tells each removal.
     */
    public void removeFolios(ModificationKey key, Collection<Folio> folios) {
        if (key != _key) {
            return;
        }
        for (Folio folio : folios) {
            _folios.remove(folio.getId());
        }
    }
}
