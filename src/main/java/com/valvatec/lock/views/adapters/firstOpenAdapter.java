/*
 * Backs the first-run list of apps. setEntities replaces the whole list and redraws it. getView
 * fills a new or reused row with the icon loaded by AppLockPresenter.loadIcon, the app label and a
 * lock badge chosen from entity.locked. A tap passes the entity to presenter.toggleApp and redraws
 * the list, so the badge follows the new state. Every item is cast to AppEntity, so the list may
 * hold only AppEntity objects.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.applock.R;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.views.views.AnimationImageView;

import java.util.ArrayList;

/**
 * First-run app list: one row per app with icon, label and lock state; a tap toggles the lock.
 */
public class firstOpenAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final AppLockPresenter presenter;
    private ArrayList entities = new ArrayList();

    public firstOpenAdapter(Context context, AppLockPresenter presenter) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    public void setEntities(ArrayList entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not kept across setEntities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.applock_list_it, parent, false);
        final AppEntity entity = (AppEntity) entities.get(position);
        AnimationImageView iconView = (AnimationImageView) convertView.findViewById(R.id.applock_app_icon);
        presenter.loadIcon(iconView, entity.packageName, true);

        // The "com.app.lock.screen" entry gets a bundled drawable, set after the presenter's icon
        // load has been started.
        if(entity.packageName.equals("com.app.lock.screen")){
            iconView.setImageResource(R.drawable.lock_screen);
        }
        ((TextView) convertView.findViewById(R.id.applock_app_name)).setText(entity.label);
        ((ImageView) convertView.findViewById(R.id.applock_lock_icon)).setImageResource(entity.locked ? android.R.drawable.ic_secure : android.R.drawable.ic_partial_secure);
        // A new listener is attached on every bind and captures this row's entity, so a reused row
        // toggles the app it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleApp(entity);
                // Redraws all rows so each badge shows entity.locked as toggleApp has left it.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
