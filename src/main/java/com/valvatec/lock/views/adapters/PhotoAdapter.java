/*
 * Backs a list of media folders whose thumbnail loads depend on whether the list is scrolling.
 * Each cell shows the folder's thumbnail, its name with its size, a play icon in video mode and a
 * selection checkbox; getView recycles cells through a ViewHolder kept in the view's tag. Both
 * setItems and setSelection notify the list, so either call rebinds the visible cells.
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
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.media.Folder;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.CListViewScroller;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoAdapter extends BaseAdapter {
    private Context context;
    Map<Integer, View> viewCache;
    /**
     * Its scroll state is passed to every thumbnail load made in getView.
     */
    private CListViewScroller scroller;
    MediaPresenter presenter;
    private boolean showUncheckedBox;
    private ArrayList items;
    private boolean videoMode;
    /**
     * Keys are positions written as strings; the presence of a key alone marks a cell selected.
     */
    private Map selection;
    int count;
    private LayoutInflater inflater;

    class ViewHolder {
        ImageView playIcon;
        AnimationImageView thumbnail;
        TextView nameView;
        ImageView checkBox;
    }

    public PhotoAdapter(Context context, MediaPresenter presenter, CListViewScroller scroller) {
        this.context = context;
        this.scroller = scroller;
        this.presenter = presenter;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.viewCache = new HashMap();
    }

    public void setSelection(HashMap selection, boolean showUncheckedBox) {
        this.showUncheckedBox = showUncheckedBox;
        this.selection = selection;
        notifyDataSetChanged();
    }

    /**
     * count is fixed from the list's size here, so the list has to be passed in again for the
     * count to follow changes to it.
     */
    public void setItems(ArrayList items, boolean videoMode) {
        this.videoMode = videoMode;
        this.items = items;
        this.count = items.size();
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.count;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The folder is looked up before the view is made or reused, so position must be below the
        // list's size.
        Folder folder = (Folder) this.items.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.applock_photo_eidit_item, parent, false);
            holder.thumbnail = (AnimationImageView) view.findViewById(R.id.photo_imageview);
            holder.nameView = (TextView) view.findViewById(R.id.photo_pic_name);
            holder.checkBox = (ImageView) view.findViewById(R.id.select_state);
            holder.playIcon = (ImageView) view.findViewById(R.id.videopaly);
            view.setTag(holder);
            AutoUtils.autoSize(view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The last argument is true only while the scroller reports it is not scrolling.
        this.presenter.loadFolderThumbnail(folder, holder.thumbnail, !this.scroller.isScrolling());
        holder.nameView.setText(folder.name + " " + folder.size());
        if (this.videoMode) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        // Resets the filter a recycled cell may carry from an earlier selected folder.
        applyBrightness(holder.thumbnail, 0);
        if (this.selection != null) {
            // A selected cell gets the checked box and a thumbnail darkened by 80 on each colour
            // channel.
            if (this.selection.containsKey(String.valueOf(position))) {
                holder.checkBox.setImageResource(R.drawable.photo_cehckbox_selecled);
                applyBrightness(holder.thumbnail, -80);
            } else {
                if (this.showUncheckedBox) {
                    holder.checkBox.setImageResource(R.drawable.photo_checkbox_unselecled);
                } else {
                    // Without showUncheckedBox the box gets a color resource instead of the
                    // unchecked drawable.
                    holder.checkBox.setImageResource(R.color.photo_checkbox_touming);
                }
                applyBrightness(holder.thumbnail, 0);
            }
        }
        return view;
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
