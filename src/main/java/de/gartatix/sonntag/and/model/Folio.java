/*
 * Holds one issue's library state, stored through ORMLite and the persistence manager, together
 * with what its manifest adds: articles, binding and orientations. Every method that takes a key
 * does nothing unless the key is the one the folio was made with, so only its owner can change it.
 * Some setters tell getChangedSignal of one property change each, updateWith tells all its
 * entitlement changes in one list, and the rest change fields silently. The current state-changing
 * operation is volatile, so readers on other threads see the latest one without a lock.
 */
package de.gartatix.sonntag.and.model;

import com.google.common.base.Objects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.gartatix.sonntag.and.foliomodel.SupportedOrientations;
import de.gartatix.sonntag.and.library.operation.Operation;
import de.gartatix.sonntag.and.model.vo.FolioDescriptor;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * An issue of the publication. Its library state is a row of the "folios" table; its articles,
 * binding and orientations come from its Folio.xml. Changes made through the setters are told on
 * getChangedSignal.
 */
@DatabaseTable(tableName = "folios")
public class Folio extends FolioPart {

    /**
     * Static and shared by every folio, so it must be injected before any folio calls persist or
     * unpersist.
     */
    @Inject
    static PersistenceManager _persistenceManager;

    @DatabaseField
    private String title;
    @DatabaseField
    private String productId;
    @DatabaseField
    private String entitlementType;
    @DatabaseField
    private String subscriberId;
    @DatabaseField
    private String subscriberType;
    @DatabaseField
    private boolean free;
    @DatabaseField
    private boolean viewable;
    @DatabaseField
    private String volumeId;
    /** The folder that holds the folio's Folio.xml and its files. */
    @DatabaseField
    private String rootUri;
    @DatabaseField
    private String previewUri;
    /** Index of the article in focus, or -1 for the beginning. */
    @DatabaseField
    private int focusIndex = -1;

    /** False while the Folio.xml cannot be read; not stored, so each start reads it anew. */
    private boolean _manifestReadable = true;
    private boolean _rightBinding = false;
    private SupportedOrientations _supportedOrientations = SupportedOrientations.BOTH;
    private List<Article> _articles = Collections.emptyList();
    private final Map<String, FolioPart> _partsMap = new LinkedHashMap<String, FolioPart>();
    private volatile Operation<?> _currentStateChangingOperation;
    /**
     * Listeners get a list so that updateWith can report several property changes in one dispatch;
     * the single-field setters send a list of one.
     */
    private final Signal<List<PropertyChange<Folio>>> _changedSignal = new Signal<List<PropertyChange<Folio>>>();

    /**
     * Only for ORMLite's table set-up; rows are read through an object factory that passes the
     * owner's key.
     */
    Folio() {
        // With a null key, isOwnKey is false for every key, so a folio made this way ignores all
        // keyed setters.
        this(null, null);
    }

    public Folio(ModificationKey key, String id) {
        super(key, id);
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return _changedSignal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(ModificationKey key, String title) {
        // A wrong or null key is ignored silently: no exception, no field change and no signal.
        if (isOwnKey(key)) {
            this.title = title;
            changed("title", title);
        }
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(ModificationKey key, String productId) {
        if (isOwnKey(key)) {
            this.productId = productId;
            changed("productId", productId);
        }
    }

    public String getEntitlementType() {
        return entitlementType;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(ModificationKey key, boolean free) {
        if (isOwnKey(key)) {
            this.free = free;
            changed("isFree", free);
        }
    }

    public boolean isViewable() {
        // Viewable only when the stored flag is set and the Folio.xml could be read; clearing
        // _manifestReadable hides the folio without touching the stored flag.
        return viewable && _manifestReadable;
    }

    public void setViewable(ModificationKey key, boolean viewable) {
        if (isOwnKey(key)) {
            this.viewable = viewable;
            changed("isViewable", viewable);
        }
    }

    @Override
    public void setInstalled(ModificationKey key, boolean installed) {
        if (isOwnKey(key)) {
            // Checked here as well, so a refused key neither reaches the base setter nor sends an
            // isInstalled change.
            super.setInstalled(key, installed);
            changed("isInstalled", installed);
        }
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        if (isOwnKey(key)) {
            // Stored without telling the changed signal, as are rootUri, manifestReadable, binding
            // and orientations.
            this.volumeId = volumeId;
        }
    }

    public String getRootUri() {
        return rootUri;
    }

    public void setRootUri(ModificationKey key, String rootUri) {
        if (isOwnKey(key)) {
            this.rootUri = rootUri;
        }
    }

    public String getPreviewUri() {
        return previewUri;
    }

    public void setPreviewUri(ModificationKey key, String previewUri) {
        if (isOwnKey(key)) {
            this.previewUri = previewUri;
            changed("previewUri", previewUri);
        }
    }

    public void setManifestReadable(ModificationKey key, boolean readable) {
        if (isOwnKey(key)) {
            _manifestReadable = readable;
        }
    }

    public boolean isRightBinding() {
        return _rightBinding;
    }

    public void setRightBinding(ModificationKey key, boolean rightBinding) {
        if (isOwnKey(key)) {
            _rightBinding = rightBinding;
        }
    }

    public SupportedOrientations getSupportedOrientations() {
        return _supportedOrientations;
    }

    public void setSupportedOrientations(ModificationKey key, SupportedOrientations orientations) {
        if (isOwnKey(key)) {
            _supportedOrientations = orientations;
        }
    }

    public List<Article> getArticles() {
        return _articles;
    }

    /**
     * The articles in reading order; each is also a part of the folio under its id.
     */
    public void setArticles(ModificationKey key, List<Article> articles) {
        if (isOwnKey(key)) {
            // A copy, so later changes to the caller's list do not reach the folio, and
            // unmodifiable, so callers of getArticles cannot change it.
            _articles = Collections.unmodifiableList(new ArrayList<Article>(articles));
            // Rebuilt from scratch so parts of a previous article list do not remain; with
            // duplicate ids the later article replaces the earlier one in the map.
            _partsMap.clear();
            for (Article article : articles) {
                _partsMap.put(article.getId(), article);
            }
        }
    }

    public Map<String, FolioPart> getPartsMap() {
        return _partsMap;
    }

    /**
     * Takes the articles, binding and orientations of a manifest read from this folio's root, and
     * its title when this folio has none.
     */
    public void updateFromManifest(ModificationKey key, Folio manifest) {
        if (isOwnKey(key)) {
            // Passes the same key, so the check in setArticles succeeds; none of these updates
            // tells the changed signal.
            setArticles(key, manifest.getArticles());
            _rightBinding = manifest.isRightBinding();
            _supportedOrientations = manifest.getSupportedOrientations();
            // A title already set is kept; the manifest's title only fills a missing one.
            if (title == null) {
                title = manifest.getTitle();
            }
        }
    }

    public ScrollPosition getScrollPosition() {
        // A focusIndex of -1, or any negative value, gives BEGINNING; 3 gives a position focused
        // on article 3.
        return focusIndex < 0 ? ScrollPosition.BEGINNING : new ScrollPosition(focusIndex);
    }

    public void setScrollPosition(ScrollPosition position) {
        // BEGINNING is matched by identity and stored as -1; no key is needed and the changed
        // signal is not told.
        focusIndex = position == ScrollPosition.BEGINNING ? -1 : position.getFocusIndex();
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    public void setCurrentStateChangingOperation(ModificationKey key, Operation<?> operation) {
        if (isOwnKey(key)) {
            _currentStateChangingOperation = operation;
        }
    }

    /**
     * True while a download operation runs for this folio.
     */
    public boolean isDownloading() {
        // Read once into a local so both checks see the same operation even if another thread
        // replaces it meanwhile; a finished download counts as not downloading.
        Operation<?> operation = _currentStateChangingOperation;
        return operation instanceof de.gartatix.sonntag.and.library.operation.BaseFolioDownload && !operation.isDone();
    }

    /**
     * Takes the descriptor's entitlement fields that are not null. Returns whether anything
     * changed; nothing changes for another key or another folio's descriptor.
     */
    public boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
        // A descriptor for another id is refused, so a caller may offer one descriptor to many
        // folios.
        if (!isOwnKey(key) || !Objects.equal(id, descriptor.id)) {
            return false;
        }
        List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();
        // A null descriptor field keeps the current value, and an equal value adds no change: a
        // stored subscriberId "a" with descriptor "a" yields nothing, while "b" replaces it and
        // adds one change.
        if (descriptor.entitlementType != null && !descriptor.entitlementType.equals(entitlementType)) {
            entitlementType = descriptor.entitlementType;
            changes.add(new PropertyChange<Folio>(this, "entitlementType", entitlementType));
        }
        if (descriptor.subscriberId != null && !descriptor.subscriberId.equals(subscriberId)) {
            subscriberId = descriptor.subscriberId;
            changes.add(new PropertyChange<Folio>(this, "subscriberId", subscriberId));
        }
        if (descriptor.subscriberType != null && !descriptor.subscriberType.equals(subscriberType)) {
            subscriberType = descriptor.subscriberType;
            changes.add(new PropertyChange<Folio>(this, "subscriberType", subscriberType));
        }
        // All changes go out in one dispatch after every field is set, so listeners see the folio
        // fully updated.
        if (!changes.isEmpty()) {
            _changedSignal.dispatch(changes);
        }
        return !changes.isEmpty();
    }

    public void persist() throws SQLException {
        // Writes this folio's row through the shared persistence manager; SQL failures reach the
        // caller.
        _persistenceManager.persist(this);
    }

    public void unpersist() throws SQLException {
        _persistenceManager.unpersist(this);
    }

    /**
     * Wraps one change in a list of one, matching the list type the signal carries.
     */
    private void changed(String propertyName, Object newValue) {
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<Folio>(this, propertyName, newValue)));
    }
}
