/*
 * Builds the drawer's table of contents for one folio as a white list whose rows come from a
 * TocListAdapter over the folio's articles. A click moves the NavigationController to the chosen
 * article and then closes the drawer holding the list.
 */
package de.gartatix.sonntag.and.folioview.toc;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.model.Folio;

/**
 * The table of contents in the reading screen's drawer: choosing an article jumps to it and
 * closes the drawer.
 */
public class TocListView extends ListView {

    public TocListView(Context context, Folio folio, final NavigationController navigationController) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setAdapter(new TocListAdapter(context, folio.getArticles()));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as the article index, which matches because the adapter
                // lists folio.getArticles() in order and no header rows are added. The list must
                // sit directly in a DrawerLayout, or the cast of getParent fails on the first
                // click.
                navigationController.goToArticle(position);
                ((DrawerLayout) getParent()).closeDrawer(TocListView.this);
            }
        });
    }
}
