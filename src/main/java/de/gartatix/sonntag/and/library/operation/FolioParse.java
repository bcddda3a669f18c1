package de.gartatix.sonntag.and.library.operation;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.model.Folio;

import java.util.List;

import javax.inject.Inject;

/**
 * The lazy parse of a folio: reads its articles' own XML, starting at the article the reader
 * opens and moving outward (start, start+1, start-1, start+2, ...), so the nearest articles are
 * ready first. Articles already parsed are skipped; an article that cannot be read fails the
 * operation.
 */
public class FolioParse extends Operation<FolioParse.Progress> {

    /**
     * The progress type of the parse; the parse reports no progress of its own, only its end
     * through the work-done signal.
     */
    public static final class Progress {
        private Progress() {
        }
    }

    @Inject
    FolioXmlReader _folioXmlReader;

    private final Folio _folio;
    private final int _initialArticleIndex;

    public FolioParse(Folio folio, int initialArticleIndex) {
        super(true);
        _folio = folio;
        _initialArticleIndex = initialArticleIndex;
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        List<Article> articles = _folio.getArticles();
        int count = articles.size();
        // Step k visits the offset 0, +1, -1, +2, -2, ... from the start; 2 * count steps reach
        // every article from any start.
        for (int step = 0; step < 2 * count && !isCancelled(); step++) {
            int offset = step % 2 == 1 ? (step + 1) / 2 : -step / 2;
            int index = _initialArticleIndex + offset;
            if (index >= 0 && index < count && !articles.get(index).isParsed()) {
                DpsLog.v(DpsLogCategory.FOLIO_VIEW, "Parsing article %d of folio %s", index, _folio.getId());
                _folioXmlReader.readArticleXml(articles.get(index));
            }
        }
    }
}
