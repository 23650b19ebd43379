/*
 * Holds the views of one news row and fills them: bind passes the model to a companion helper that
 * runs at once, and the setters write single fields, with setImage skipping rows without an image
 * view.
 */
package ivy.news.adapter;

import android.view.View;
import android.widget.TextView;

import ivy.news.core.NewsModel;
import ivy.news.view.MyImageView;

/** The views of one news row, found by ItemAdapter; image is null in the text-only layout. */
class ItemAdapter$ViewHolder {
    MyImageView image;
    TextView title;
    TextView desc;
    TextView source;
    TextView time;

    ItemAdapter$ViewHolder(ItemAdapter adapter, View view) {
    }

    void bind(NewsModel model) {
        new ItemAdapter$ViewHolder$1(this, model).run();
    }

    void setTitle(String text) {
        title.setText(text);
    }

    void setDesc(String text) {
        desc.setText(text);
    }

    void setTime(String text) {
        time.setText(text);
    }

    void setSource(String text) {
        source.setText(text);
    }

    /**
     * An empty url is skipped too, so MyImageView never starts a request for a blank address and
     * the row keeps whatever picture it already shows.
     */
    void setImage(String url) {
        if (image != null && url.length() > 0) image.setImageUrl(url);
    }
}
