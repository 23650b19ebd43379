/*
 * Feeds the icon grid from iconItems, which uses the same label and drawable id pairs, and marks
 * the row matching the activity's selectedIcon field. Because the mark reads that field,
 * switchFakeIcon must update it before asking for a refresh.
 */
package com.valvatec.lock.views.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.applock.R;

class FakeSelectorActivity$3 extends BaseAdapter {
    final FakeSelectorActivity activity;

    FakeSelectorActivity$3(FakeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Eight entries halved give four icon rows.
        return activity.iconItems.length >> 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_list_it, parent, false);

        ((TextView) convertView.findViewById(R.id.fake_it_name)).setText(activity.iconItems[(position << 1)]);
        ((ImageView) convertView.findViewById(R.id.fake_it_icon)).setImageResource(activity.iconItems[(position << 1) + 1]);
        convertView.findViewById(R.id.fake_it_check).setVisibility(activity.selectedIcon == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
