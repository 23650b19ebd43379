/*
 * Feeds the cover grid from the activity's flat coverItems array, where each row takes two slots:
 * a label string id and then an icon drawable id. A check mark is shown only on the row whose
 * position equals the stored fakeCounter value, so a refresh after that value changes moves the
 * mark.
 */
package com.valvatec.lock.views.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.Preference;

class FakeSelectorActivity$2 extends BaseAdapter {
    final FakeSelectorActivity activity;

    FakeSelectorActivity$2(FakeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Two slots per row, so the six-entry array gives three rows.
        return activity.coverItems.length >> 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_list_it, parent, false);

        ((TextView) convertView.findViewById(R.id.fake_it_name)).setText(activity.coverItems[(position << 1)]);
        ((ImageView) convertView.findViewById(R.id.fake_it_icon)).setImageResource(activity.coverItems[(position << 1) + 1]);
        convertView.findViewById(R.id.fake_it_check).setVisibility(
                Preference.fakeCounter.getValue() == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
