package de.gartatix.sonntag.and.model;

import android.net.Uri;

import de.gartatix.sonntag.and.foliomodel.Tile;
import de.gartatix.sonntag.and.foliomodel.WebviewOverlay;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.ModificationKey;

import java.util.Collections;
import java.util.List;

/**
 * One article of a folio. Its tiles and web overlays are known once the lazy parse has read the
 * article's own XML; getParsedSignal fires then.
 */
public class Article extends FolioPart {
    private final String _title;
    private final Uri _uri;
    private final boolean _trustedContent;
    private String _namedAnchor;
    private volatile List<Tile> _tiles = Collections.emptyList();
    private volatile List<WebviewOverlay> _overlays = Collections.emptyList();
    private volatile boolean _parsed = false;
    private final Signal<Article> _parsedSignal = new Signal<Article>();

    public Article(ModificationKey key, String id, String title, Uri uri, boolean trustedContent) {
        super(key, id);
        _title = title;
        _uri = uri;
        _trustedContent = trustedContent;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * The location of the article's own XML.
     */
    public Uri getUri() {
        return _uri;
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /**
     * The anchor to jump to, once: a second call gives null.
     */
    public synchronized String getAndResetNamedAnchor() {
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public List<WebviewOverlay> getOverlays() {
        return _overlays;
    }

    public boolean isParsed() {
        return _parsed;
    }

    public Signal<Article> getParsedSignal() {
        return _parsedSignal;
    }

    /**
     * Stores what the article's XML holds and tells the parsed signal.
     */
    public void setContent(List<Tile> tiles, List<WebviewOverlay> overlays) {
        _tiles = tiles;
        _overlays = overlays;
        _parsed = true;
        _parsedSignal.dispatch(this);
    }
}
