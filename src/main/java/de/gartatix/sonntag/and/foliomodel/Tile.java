package de.gartatix.sonntag.and.foliomodel;

/**
 * One page-sized piece of an article: its content and an optional small image shown first.
 */
public class Tile {
    public final Asset content;
    public final Asset browseThumbnail;

    public Tile(Asset content, Asset browseThumbnail) {
        this.content = content;
        this.browseThumbnail = browseThumbnail;
    }
}
