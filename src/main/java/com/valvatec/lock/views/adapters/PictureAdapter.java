/*
 * Supplies the cells of a grid of single media files from one folder. setFiles sets the files,
 * their path and whether they are videos; getView reuses cells through a ViewHolder tag, asks the
 * presenter for each file's thumbnail with the scroll state, and marks selection from a map keyed
 * by position strings. Every view it returns is also recorded in viewsByPosition and appended to
 * viewList, which callers read through the two getters.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvatec.applock.R;
import com.valvatec.data.media.File;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.CListViewScroller;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureAdapter extends BaseAdapter {
    private Context context;
    private boolean videoMode;
    private Map selection;
    /**
     * Taken from files.size() in setFiles; zero until then, so no cells are requested before files
     * are set.
     */
    int count = 0;
    ArrayList files;
    LayoutInflater inflater;
    private String path;
    private boolean showCheckBox = true;
    private boolean selectionMode = false;
    /**
     * Gets one entry per getView call, so a recycled view can appear in it more than once.
     */
    private ArrayList viewList = new ArrayList();
    /**
     * Maps each position to the view last returned for it; as views are recycled, several
     * positions can point at the same view.
     */
    private HashMap viewsByPosition = new HashMap();

    /**
     * When true, unselected cells get a color resource instead of the unchecked box.
     */
    private boolean hideUncheckedBox;
    private CListViewScroller scroller;
    MediaPresenter presenter;

    public static class ViewHolder {
        ImageView checkBox;
        AnimationImageView thumbnail;
        ImageView playIcon;
    }

    public PictureAdapter(Context context, MediaPresenter presenter, CListViewScroller scroller) {
        this.context = context;
        this.scroller = scroller;
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    public void setFiles(ArrayList files, String path, boolean videoMode) {
        this.videoMode = videoMode;
        this.path = path;
        this.files = files;
        this.count = files.size();
        notifyDataSetChanged();
    }

    public void setSelection(HashMap selected, boolean hideUncheckedBox) {
        this.hideUncheckedBox = hideUncheckedBox;
        this.selection = selected;
        notifyDataSetChanged();
    }

    /**
     * Stores the checkbox flag and the path, then rebinds every visible cell.
     */
    public void setCheckable(boolean checkable, String path) {
        this.showCheckBox = checkable;
        this.path = path;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public HashMap getViewsByPosition() {
        return this.viewsByPosition;
    }

    public ArrayList getViewList() {
        return this.viewList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.applock_picture_priview_item, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (AnimationImageView) convertView.findViewById(R.id.picture_view);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.pivideoplay);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.files.size() != 0) {
            if (this.files != null) {
                File file = (File) this.files.get(position);

                // The last argument is false while the scroller reports scrolling.
                this.presenter.loadFileThumbnail(file, holder.thumbnail, !scroller.isScrolling());
                if (this.videoMode) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        // The checkbox and brightness are set only when a selection map exists.
        if (this.selection != null) {
            if (this.selection.containsKey(String.valueOf(position))) {
                holder.checkBox.setImageResource(R.drawable.photo_cehckbox_selecled);
                // Selected thumbnails are darkened by 80 per colour channel; unselected ones are
                // reset to no offset.
                applyBrightness(holder.thumbnail, -80);
            } else {
                if (this.hideUncheckedBox) {
                    holder.checkBox.setImageResource(R.color.photo_checkbox_touming);
                } else {
                    holder.checkBox.setImageResource(R.drawable.photo_checkbox_unselecled);
                }
                applyBrightness(holder.thumbnail, 0);
            }
        }

        // Recorded after binding, so both collections hold the finished view for this position.
        this.viewsByPosition.put(position, convertView);
        this.viewList.add(convertView);
        return convertView;
    }

    // Offsets the red, green and blue channels by the given amount
    private void applyBrightness(ImageView imageView, int brightness) {
        ColorMatrix cMatrix = new ColorMatrix();
        // The fifth column adds brightness to red, green and blue and leaves alpha alone; at -80 a
        // channel of 200 becomes 120, and values under 80 are clamped to 0.
        cMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, brightness, 0.0f, 1.0f, 0.0f, 0.0f, brightness, 0.0f, 0.0f, 1.0f, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }
}
