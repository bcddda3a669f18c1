package de.gartatix.sonntag.and.folioview.toc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.gartatix.sonntag.and.model.Article;

import java.util.List;

/**
 * The rows of the table of contents: the titles of the folio's articles, in reading order.
 */
public class TocListAdapter extends ArrayAdapter<Article> {

    public TocListAdapter(Context context, List<Article> articles) {
        super(context, android.R.layout.simple_list_item_1, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
