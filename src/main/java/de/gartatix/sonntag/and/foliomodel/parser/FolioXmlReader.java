/*
 * Turns folio XML into model objects in two stages. readTopLevelFolioXml reads the manifest into a
 * Folio with its list of Articles, and readArticleXml later reads one article's own file into
 * tiles and web overlays and hands them to that article. Both walk the document with an XML pull
 * parser: they start at a required root element and then visit every later start tag in order, at
 * any depth, picking out the ones they know by name. Relative paths resolve against the manifest's
 * root or the article file's folder. Every parse, format or I/O error leaves as a
 * FolioReaderException.
 */
package de.gartatix.sonntag.and.foliomodel.parser;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import de.gartatix.sonntag.and.foliomodel.Asset;
import de.gartatix.sonntag.and.foliomodel.HtmlAsset;
import de.gartatix.sonntag.and.foliomodel.PdfAsset;
import de.gartatix.sonntag.and.foliomodel.RasterAsset;
import de.gartatix.sonntag.and.foliomodel.SupportedOrientations;
import de.gartatix.sonntag.and.foliomodel.Tile;
import de.gartatix.sonntag.and.foliomodel.WebviewOverlay;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.utils.ModificationKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads a folio's manifest (Folio.xml) and its articles' own XML files, in the format that the
 * README describes.
 */
@Singleton
public class FolioXmlReader {

    /**
     * Used only to reach the content resolver that opens article files.
     */
    private final Context _context;

    @Inject
    public FolioXmlReader(Context context) {
        _context = context;
    }

    /**
     * Reads a Folio.xml into a new folio with its own key, holding its articles (not parsed yet).
     * Paths in the file are relative to root, the folder that holds the file. Closes the stream.
     */
    public Folio readTopLevelFolioXml(InputStream in, Uri root) throws FolioReaderException {
        try {
            // Fails unless the first element is <folio>; the parser then stands on it, so the
            // attributes read below are the folio's.
            XmlPullParser parser = startParser(in, "folio");
            String id = parser.getAttributeValue(null, "id");
            if (id == null) {
                throw new FolioReaderException("The folio element has no id");
            }
            // One fresh key is made per folio and passed to every setter and to each Article, so
            // all of them share it.
            ModificationKey key = ModificationKey.forOwner(new Object());
            Folio folio = new Folio(key, id);
            folio.setTitle(key, parser.getAttributeValue(null, "title"));
            folio.setRootUri(key, root.toString());
            // Only the exact value "right" sets right binding; a missing or different value means
            // left binding.
            folio.setRightBinding(key, "right".equals(parser.getAttributeValue(null, "binding")));
            folio.setSupportedOrientations(key, readOrientations(parser.getAttributeValue(null, "orientations")));

            List<Article> articles = new ArrayList<Article>();
            // Every later start tag is visited, nested or not. Only <article> elements are taken,
            // in document order, and that order is the reading order.
            while (nextStartTag(parser)) {
                if ("article".equals(parser.getName())) {
                    // The id and href attributes are required and throw when absent; trusted is
                    // true only for the exact text "true".
                    articles.add(new Article(key, required(parser, "id"), parser.getAttributeValue(null, "title"),
                            resolve(root, required(parser, "href")),
                            "true".equals(parser.getAttributeValue(null, "trusted"))));
                }
            }
            // A folio with no article is rejected rather than returned empty.
            if (articles.isEmpty()) {
                throw new FolioReaderException("Folio " + id + " has no articles");
            }
            folio.setArticles(key, articles);
            return folio;
        } catch (XmlPullParserException | IOException e) {
            // Parser and I/O errors are wrapped together with the root, so the caller sees one
            // exception type.
            throw new FolioReaderException("Cannot read the folio at " + root, e);
        } finally {
            // Runs on success and on every throw, so the stream is closed in all cases.
            closeQuietly(in);
        }
    }

    /**
     * Reads the article's own XML (its tiles and web overlays, paths relative to the XML's folder)
     * and stores them in the article, which then counts as parsed.
     */
    public void readArticleXml(Article article) throws FolioReaderException {
        Uri articleUri = article.getUri();
        String path = articleUri.toString();
        Uri folder = Uri.parse(path.substring(0, path.lastIndexOf('/')));
        List<Tile> tiles = new ArrayList<Tile>();
        List<WebviewOverlay> overlays = new ArrayList<WebviewOverlay>();
        // Stays null until the stream opens, so closeQuietly must accept null when opening fails.
        InputStream in = null;
        try {
            in = _context.getContentResolver().openInputStream(articleUri);
            XmlPullParser parser = startParser(in, "article");
            while (nextStartTag(parser)) {
                if ("tile".equals(parser.getName())) {
                    tiles.add(readTile(parser, folder));
                } else if ("overlay".equals(parser.getName())) {
                    // An overlay needs an id, a src and four integer bounds. A missing one throws
                    // FolioReaderException; a value that is not a number throws
                    // NumberFormatException, which is caught below.
                    overlays.add(new WebviewOverlay(required(parser, "id"), resolve(folder, required(parser, "src")),
                            intAttribute(parser, "x"), intAttribute(parser, "y"),
                            intAttribute(parser, "width"), intAttribute(parser, "height")));
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            // A NumberFormatException from the overlay bounds or a pdf page number is wrapped here
            // too.
            throw new FolioReaderException("Cannot read the article at " + articleUri, e);
        } finally {
            closeQuietly(in);
        }
        // Reached only after a full read, so setContent is not called when any step fails.
        article.setContent(tiles, overlays);
    }

    /**
     * Builds one tile from the current <tile> element. src is required; thumbnail is optional and
     * is always a raster image; type picks the content asset.
     */
    private Tile readTile(XmlPullParser parser, Uri folder) throws FolioReaderException {
        String type = parser.getAttributeValue(null, "type");
        Uri src = resolve(folder, required(parser, "src"));
        String thumbnail = parser.getAttributeValue(null, "thumbnail");
        Asset thumbnailAsset = thumbnail == null ? null : new RasterAsset(resolve(folder, thumbnail));
        Asset content;
        if ("raster".equals(type)) {
            content = new RasterAsset(src);
        } else if ("html".equals(type)) {
            content = new HtmlAsset(src);
        } else if ("pdf".equals(type) && thumbnailAsset != null) {
            String page = parser.getAttributeValue(null, "page");
            // A missing page attribute means page 0; page="3" gives page 3.
            content = new PdfAsset(src, page == null ? 0 : Integer.parseInt(page));
        } else {
            throw new FolioReaderException("Bad tile of type " + type + " at line " + parser.getLineNumber());
        }
        return new Tile(content, thumbnailAsset);
    }

    /**
     * A parser standing on the root element, which must have the given name.
     */
    private XmlPullParser startParser(InputStream in, String rootName) throws XmlPullParserException, IOException,
            FolioReaderException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the XML declaration, or use its
        // default.
        parser.setInput(in, null);
        // The first start tag must be the expected root; an empty document also fails here.
        if (!nextStartTag(parser) || !rootName.equals(parser.getName())) {
            throw new FolioReaderException("The root element is not " + rootName);
        }
        return parser;
    }

    /**
     * Moves to the next start tag; false at the end of the document.
     */
    private boolean nextStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event;
        do {
            // next() steps over text, end tags and other events; the loop stops only on a start
            // tag or at the end of the document.
            event = parser.next();
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT);
        return event == XmlPullParser.START_TAG;
    }

    private String required(XmlPullParser parser, String name) throws FolioReaderException {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            throw new FolioReaderException("<" + parser.getName() + "> at line " + parser.getLineNumber() + " has no " + name);
        }
        return value;
    }

    private int intAttribute(XmlPullParser parser, String name) throws FolioReaderException {
        // A missing attribute throws FolioReaderException. Text that is not a decimal int throws
        // NumberFormatException, which this method leaves to its caller.
        return Integer.parseInt(required(parser, name));
    }

    /**
     * A space-separated list of "portrait" and "landscape"; no attribute means both.
     */
    private SupportedOrientations readOrientations(String value) {
        if (value == null) {
            return SupportedOrientations.BOTH;
        }
        // These are plain substring tests, so order and separators do not matter: "landscape
        // portrait" gives BOTH, "landscape" gives LANDSCAPE_ONLY, and an empty string gives NONE.
        boolean portrait = value.contains("portrait");
        boolean landscape = value.contains("landscape");
        if (portrait && landscape) {
            return SupportedOrientations.BOTH;
        }
        return portrait ? SupportedOrientations.PORTRAIT_ONLY
                : landscape ? SupportedOrientations.LANDSCAPE_ONLY : SupportedOrientations.NONE;
    }

    /**
     * A URI with a scheme stays as it is; a relative path is taken from the folder.
     */
    private Uri resolve(Uri folder, String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() != null ? uri : Uri.withAppendedPath(folder, path);
    }

    private void closeQuietly(InputStream in) {
        // Close failures are swallowed so they cannot hide the result, or an exception that is
        // already leaving the caller.
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
