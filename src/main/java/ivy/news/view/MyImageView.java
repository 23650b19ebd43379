package ivy.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import ivy.news.utils.HttpHelper;

/** A news row's picture, fetched from its URL through HttpHelper. */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at url; when the row is bound to another url first, the late one is dropped. */
    public void setImageUrl(final String url) {
        if (url.equals(getTag())) return;
        setTag(url);
        setImageDrawable(null);
        HttpHelper.request(url, new HttpHelper.IReceiveListener() {
            public void onReceive(byte[] bytes) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                post(new Runnable() {
                    public void run() {
                        if (url.equals(getTag())) setImageBitmap(bitmap);
                    }
                });
            }

            public void onError(String exception) {
            }
        });
    }
}
