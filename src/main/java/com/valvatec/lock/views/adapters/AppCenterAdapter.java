/*
 * Backs a pager with one page per HotSlideApp: each page is an image view loaded from the app's
 * iconUrl that opens the app's url when tapped. Pages are the views themselves, so
 * isViewFromObject compares identity and destroyItem removes the view it was given.
 */
package com.valvatec.lock.views.adapters;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvatec.common.Utils;
import com.valvatec.data.hotapp.HotSlideApp;

import java.util.ArrayList;

public class AppCenterAdapter extends PagerAdapter {

	ArrayList<HotSlideApp> apps = new ArrayList<HotSlideApp>();

	public AppCenterAdapter(ArrayList<HotSlideApp>  apps) {
		// The passed list replaces the empty default; pages index into it directly.
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final HotSlideApp app = apps.get(position);
		SimpleDraweeView image = new SimpleDraweeView(container.getContext());
		image.setImageURI(Uri.parse(app.iconUrl));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openUrl(v.getContext(), app.url);
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
