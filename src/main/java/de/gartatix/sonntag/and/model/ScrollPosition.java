package de.gartatix.sonntag.and.model;

/**
 * Where reading stands in a folio: the index of the article in focus. BEGINNING is its own value,
 * so a folio never opened starts at its binding's first article.
 */
public class ScrollPosition {
    public static final ScrollPosition BEGINNING = new ScrollPosition(0);

    private final int _focusIndex;

    public ScrollPosition(int focusIndex) {
        _focusIndex = focusIndex;
    }

    public int getFocusIndex() {
        return _focusIndex;
    }
}
