/*
 * Shows modes in a ListView row adapter and passes delete and shortcut actions to the presenter.
 * refreshModes swaps in a new list, updates the count and asks for a redraw; getView reuses rows
 * through a tag-held ViewHolder and fills each from its ModeEntity. Deleting first asks for
 * confirmation in a dialog. releaseResources drops the context, inflater and presenter, so it
 * should be called only once the list is no longer shown.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatec.applock.R;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.lock.presenter.ModePresenter;
import com.valvatec.lock.presenter.ModeUIController;

import java.util.ArrayList;

public class ListModesAdapter extends BaseAdapter implements ModeUIController {

    Context context;
    ArrayList modes;
    /**
     * Set only by refreshModes, so getCount is 0 until the first refresh; showModes changes the
     * list without touching it.
     */
    int itemCount;
    private LayoutInflater inflater;
    ModePresenter presenter;

    public ListModesAdapter(Context context, ModePresenter presenter) {
        this.context = context;
        this.modes = modes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    /**
     * Returns the position itself rather than the mode at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshModes(final ArrayList modeEntities) {
        modes = modeEntities;
        // The count comes from the new list, so a null list throws here.
        itemCount = modes.size();
        notifyDataSetChanged();
    }

    public static int modeIndex = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder viewHolder;
        ModeEntity entity = (ModeEntity) modes.get(position);
        // A fresh row inflates the layout and caches its child views in a holder stored as the
        // tag, so recycled rows skip the lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.applock_mode_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = ((TextView) view.findViewById(R.id.mode_name));
            viewHolder.deleteView = ((ImageView) view.findViewById(R.id.mode_delete));
            viewHolder.shortcutView = ((ImageView) view.findViewById(R.id.mode_shortcut));
            viewHolder.stateView = ((ImageView) view.findViewById(R.id.mode_state));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(entity.name);

        // The current mode shows the selected icon, any other the unselected one.
        if (entity.current) {
            viewHolder.stateView.setImageResource(R.drawable.app_mode_select);
        } else {
            viewHolder.stateView.setImageResource(R.drawable.app_mode_unselect);
        }
        // An active mode hides its delete button, so it can't be deleted from this row.
        if (entity.active) {
            viewHolder.deleteView.setVisibility(View.GONE);
        } else {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind because a recycled row now stands for a different
        // position.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });
        viewHolder.shortcutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is looked up when tapped, using the position captured at bind time.
                presenter.addShortcut((ModeEntity) modes.get(position));
                // The message uses the entity read at bind time, joined with the shortcut-created
                // text.
                Toast.makeText(context, entity.name + " " + context.getString(R.string.shortcut_created), Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    @Override
    public void showModes(ArrayList modes) {
        this.modes = modes;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onReset() {

    }

    /**
     * After this, getView and the click handlers can no longer use the context or presenter.
     */
    public void releaseResources() {
        inflater = null;
        presenter = null;
        context = null;
    }

    /**
     * The title joins the delete text with the mode's name; cancelling does nothing beyond closing
     * the dialog.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String modeName = ((ModeEntity) modes.get(position)).name;

        builder.setTitle(context.getResources().getString(R.string.mode_delete) + " " + modeName)
                .setNegativeButton(context.getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setPositiveButton(context.getResources().getString(R.string.mode_add_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both calls look up the entry at the captured position when the
                                // user confirms, deleting the mode before removing its shortcut.
                                presenter.deleteModes((ModeEntity) modes.get(position));
                                presenter.removeShortcut((ModeEntity) modes.get(position));
                            }
                        }).create().show();
    }

    /**
     * Caches a row's four child views so getView can refill a reused row without searching it
     * again.
     */
    public static class ViewHolder {
        TextView nameView;
        ImageView deleteView;
        ImageView shortcutView;
        ImageView stateView;
    }
}
