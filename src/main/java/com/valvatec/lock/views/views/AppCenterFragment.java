/*
 * Builds both parts of the tab in onCreateView from SharedPreferences. Each key in a stored set
 * leads to one stored string, which HotSlideApp or HotApp parses; keys whose string is gone are
 * skipped. Slides fill the pager through AppCenterAdapter, and apps not marked hidden fill an
 * inline ArrayAdapter. setKeys has to run before the view is created, since onCreateView reads
 * both keys from the arguments.
 */
package com.valvatec.lock.views.views;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.data.Preference;
import com.valvatec.data.hotapp.HotApp;
import com.valvatec.data.hotapp.HotSlideApp;
import com.valvatec.lock.views.adapters.AppCenterAdapter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One HotAppsActivity tab: the banner pager and the list of the apps ServerAPI stored. Each pref
 * key names a string set of further pref keys, one per app in HotApp / HotSlideApp form. A tap
 * opens the app's url.
 */
public class AppCenterFragment extends Fragment {

    /** Kept in the arguments, so a tab the FragmentManager recreates still knows its keys. */
    public void setKeys(String listPrefKey, String pagerPrefKey) {
        Bundle args = new Bundle();
        args.putString("list", listPrefKey);
        args.putString("pager", pagerPrefKey);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_center, container, false);
        SharedPreferences prefs = Preference.getPrefs();

        ArrayList<HotSlideApp> slides = new ArrayList<HotSlideApp>();
        // With no set stored, the empty default leaves the pager hidden and the list empty. The
        // order of items follows the set's iteration and is not sorted.
        for (String key : prefs.getStringSet(getArguments().getString("pager"), new HashSet<String>())) {
            String s = prefs.getString(key, null);
            if (s != null) slides.add(HotSlideApp.parse(s));
        }
        ViewPager pager = (ViewPager) view.findViewById(R.id.app_center_pager);
        pager.setAdapter(new AppCenterAdapter(slides));
        // GONE removes the pager's space entirely when there are no slides.
        pager.setVisibility(slides.isEmpty() ? View.GONE : View.VISIBLE);

        final ArrayList<HotApp> apps = new ArrayList<HotApp>();
        for (String key : prefs.getStringSet(getArguments().getString("list"), new HashSet<String>())) {
            String s = prefs.getString(key, null);
            if (s != null) {
                HotApp app = HotApp.parse(s);
                // Hidden apps are dropped here, so each index in apps matches a visible row, which
                // the click handler below relies on.
                if (!app.hidden) apps.add(app);
            }
        }
        ListView list = (ListView) view.findViewById(R.id.app_center_list);
        list.setAdapter(new ArrayAdapter<HotApp>(inflater.getContext(), R.layout.app_center_it, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every field is rewritten for each position, so a reused row shows none of its
                // earlier app.
                View v = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.app_center_it, parent, false);
                HotApp app = getItem(position);
                ((SimpleDraweeView) v.findViewById(R.id.icon)).setImageURI(Uri.parse(app.iconUrl));
                ((TextView) v.findViewById(R.id.name)).setText(app.name);
                ((TextView) v.findViewById(R.id.desc)).setText(app.description);
                return v;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // apps is the same list the adapter shows, so the clicked position picks the url
                // of the tapped row.
                Utils.openUrl(v.getContext(), apps.get(position).url);
            }
        });
        return view;
    }
}
