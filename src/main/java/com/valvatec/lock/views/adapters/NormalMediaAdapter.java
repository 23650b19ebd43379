/*
 * Feeds a list of media folders, each cell showing the folder's thumbnail, its name followed by
 * its size, a play icon in video mode and a selection checkbox. getView recycles cells through a
 * ViewHolder stored in the view's tag and asks the presenter to load each thumbnail. setSelection
 * supplies a map keyed by positions as strings; selected cells get a checked box and a darkened
 * thumbnail.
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
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NormalMediaAdapter extends BaseAdapter {
    private Context context;
    Map<Integer, View> viewCache;
    MediaPresenter presenter;
    private boolean showUncheckedBox;
    private ArrayList items;
    private boolean videoMode;
    /**
     * Keys are positions written as strings, so "3" marks the fourth cell; only the presence of a
     * key is checked.
     */
    private Map selection;
    /**
     * Captured from items.size() in setItems, so changes to the list afterwards leave the count as
     * it was until setItems runs again.
     */
    int count;
    private LayoutInflater inflater;

    class ViewHolder {
        ImageView playIcon;
        AnimationImageView thumbnail;
        TextView nameView;
        ImageView checkBox;
    }

    public NormalMediaAdapter(Context context, MediaPresenter presenter) {
        this.context = context;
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
     * Stores the list without notifying; rows refresh on the next notifyDataSetChanged, such as
     * the one in setSelection.
     */
    public void setItems(ArrayList items, boolean videoMode) {
        this.videoMode = videoMode;
        this.items = items;
        this.count = items.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.applock_photo_eidit_item, parent, false);
            holder.thumbnail = (AnimationImageView) view.findViewById(R.id.photo_imageview);
            holder.nameView = (TextView) view.findViewById(R.id.photo_pic_name);
            holder.checkBox = (ImageView) view.findViewById(R.id.select_state);
            holder.playIcon = (ImageView) view.findViewById(R.id.videopaly);
            // The holder rides on the view's tag so a recycled view skips the findViewById
            // lookups.
            view.setTag(holder);
            AutoUtils.autoSize(view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Folder folder = (Folder) this.items.get(position);
        this.presenter.loadFolderThumbnail(folder, holder.thumbnail, true);
        holder.nameView.setText(folder.name + " " + folder.size());
        if (this.videoMode) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        // Clears any darkening a recycled view kept from an earlier selected cell before the
        // selection check.
        applyBrightness(holder.thumbnail, 0);
        if (this.selection != null) {
            if (this.selection.containsKey(String.valueOf(position))) {
                holder.checkBox.setImageResource(R.drawable.photo_cehckbox_selecled);
                applyBrightness(holder.thumbnail, -80);
            } else {
                // Unselected cells show an empty box only when showUncheckedBox is set; otherwise
                // the checkbox gets a color resource in its place.
                if (this.showUncheckedBox) {
                    holder.checkBox.setImageResource(R.drawable.photo_checkbox_unselecled);
                } else {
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
        // Rows are red, green, blue and alpha; the fifth column adds brightness to each colour
        // channel and leaves alpha alone. At -80 a channel of 200 becomes 120, and values under 80
        // end at 0 since results are clamped.
        cMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, brightness, 0.0f, 1.0f, 0.0f, 0.0f, brightness, 0.0f, 0.0f, 1.0f, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }
}
