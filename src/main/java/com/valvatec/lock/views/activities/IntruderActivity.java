package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.ButterForkParent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvatec.applock.R;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.IntruderEntity;
import com.valvatec.data.Preference;
import com.valvatec.data.events.LoadIntruderEvent;
import com.valvatec.domain.IntruderApi;
import com.valvatec.lock.presenter.DialogPresent;
import com.valvatec.lock.presenter.LoadImagePresenter;
import com.valvatec.lock.views.views.RecyclerScroller;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @brief 入侵者
 * 
 */
public class IntruderActivity extends RootActivity {

	@Override
	protected int getTitleResId() {
		return (R.string.app_intruder_selfie);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected Fragment createFragment() {
		Fragment fragment = new IntruderFragment();
		fragment.setHasOptionsMenu(true);
		return fragment;
	}

	public static class IntruderFragment extends Fragment {
		private static final SBoolean tutorialFlag = new SBoolean("_cplva_if_f_", true);

		RecyclerView recyclerView;
		RecyclerScroller scroller;
		LinearLayout emptyView;
		boolean hasNewIntruders;
		ArrayList intruders;
		IntruderApi intruderApi;
		LoadImagePresenter imagePresenter;
		int newIntruderCount;
		SharedPreferences prefs = Preference.getPrefs();
		int launchCount;
		/**
		 * Shows the tutorial dialog with a shutter sound and a fade-in on its background. The
		 * SoundPool it creates is released when the dialog closes.
		 */
		public void showTutorial() {
			View dv = getLayoutInflater(null).inflate(
					R.layout.tutorial_dialog, null, false);
			final View v = dv.findViewById(R.id.tutorial_bg);
			v.setBackgroundResource(R.drawable.intruder_tutorial);
			// The pool has a single stream. The sound is loaded right away, and the load id is
			// reused by the delayed playback below.
			final SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			final int load = pool.load(getActivity(), R.raw.shutter, 0);
			// Playback and animation start 200 ms after posting. Any exception from either is
			// caught and printed, so a failed sound or animation never propagates out of the
			// posted runnable.
			dv.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						pool.play(load, 1, 1, 1, 0, 1);
						v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fadein));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);
			((TextView) dv.findViewById(R.id.tutorial_msg))
					.setText(R.string.tutorial_intruder);
			final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
					R.style.TutorialDialog).setView(dv).create();
			dv.findViewById(R.id.tutorial_got_it).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.cancel();
						}
					});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					pool.release();
				}
			});
			dialog.show();
			// The flag is cleared as soon as the dialog is shown, not when it is dismissed.
			// Because of this, the tutorial appears at most once however the dialog is closed.
			tutorialFlag.setValue(false);
		}

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			// Registering here and unregistering in onDetach limits event delivery to the period
			// when the fragment is attached to an activity.
			EventBus.getDefault().register(this);
		}

		@Override
		public void onDetach() {
			super.onDetach();
			EventBus.getDefault().unregister(this);
		}

		/**
		 * Handles the result of loadIntruders. Prompts appear only when the list is non-empty. The
		 * tutorial takes priority; otherwise the rating dialog may appear, but only if it was
		 * never completed with five stars.
		 */
		@Subscriber(tag = "_cpde_lie_done_")
		public void onReceiveIntruders(LoadIntruderEvent event){
			intruders = event.intruders;
			if (intruders.size() > 0) {
				if (tutorialFlag.getValue()) {
					showTutorial();
				} else if (!prefs.getBoolean("five_s_ed", false)){
					// launchCount is the persisted number of onStart calls. For example, after the
					// first, fourth and eighth start (values 1, 4, 8) the rating dialog is
					// offered, and on every other start it is not.
					if (launchCount==1 || launchCount==4 || launchCount==8){
						View v = View.inflate(getContext(), R.layout.five_star_rating, null);
						final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
						dialog.setView(v);
						dialog.show();
						v.findViewById(R.id.next_time).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// "Next time" and the complaint button leave the stored flag
								// unset, so the dialog can show again at the next qualifying
								// launch count.
								dialog.cancel();
								TrackerApi.getInstance().sendEventWithValue("入侵者界面", "下一次", "", 1);
							}
						});
						v.findViewById(R.id.five_complaint).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.cancel();
								DialogPresent.showRateDialog(getContext());
							}
						});
						v.findViewById(R.id.five_star_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								TrackerApi.getInstance().sendEventWithValue("入侵者界面", "五星好评", "", 1);
								// Setting this flag stops all further rating prompts, because the
								// branch above checks it first.
								prefs.edit().putBoolean("five_s_ed", true).apply();
								dialog.cancel();
								Utils.openMarket(view.getContext());

							}
						});
					}
				}

            }
			// The new-intruder count is only read once the list view has been created.
			// recyclerView is assigned at the end of onCreateView.
			if (recyclerView != null) {
				newIntruderCount = Preference.consumeInterruptCount();
				if (newIntruderCount > 0) {
					hasNewIntruders = true;
				}
				recyclerView.getAdapter().notifyDataSetChanged();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// Both presenters are attached here and detached in onStop, so their lifetime matches
			// the fragment's started state.
			imagePresenter = LoadImagePresenter.getInstance();
			imagePresenter.attach(getActivity().getApplicationContext());

			intruderApi = IntruderApi.getInstance();
			intruderApi.attach(getActivity());

			// Reads the count, increments it and writes it back. A first start therefore stores 1.
			launchCount = prefs.getInt("intrude_five_rate",0);
			launchCount++;
			prefs.edit().putInt("intrude_five_rate",launchCount).apply();
		}

		@Override
		public void onResume() {
			super.onResume();
			// Loading is requested on every resume. The result comes back asynchronously through
			// onReceiveIntruders rather than as a return value.
			IntruderApi.getInstance().loadIntruders();
		}

		@Override
		public void onStop() {
			super.onStop();
			imagePresenter.detach();
			intruderApi.detach();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.intruder_view, container,
					false);
			RecyclerView rview = (RecyclerView) view.findViewById(R.id.intrude_rel);
            emptyView = (LinearLayout) view.findViewById(R.id.intrude_empty);

			scroller = new RecyclerScroller(rview, true);

			LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
					LinearLayoutManager.VERTICAL, false);
			rview.setLayoutManager(llm);
			rview.setAdapter(new RecyclerView.Adapter() {
				// Maps a position to a row type: -1 for the new-intruder notice, 0 for a header, 1
				// for a photo row, 2 for the rating row. When a notice is present, positions shift
				// by one. With newIntruderCount = 3, position 0 is the notice and position 1 reads
				// intruders[0].
				@Override
				public int getItemViewType(int position) {
					if (newIntruderCount > 0) {
						if (position == 0) {
							return -1;
						} else {
							position--;
						}
					}

					IntruderEntity intruder = (IntruderEntity) intruders.get(position);
					if (intruder.isRateItem) {
						return 2;
					}
					return intruder.isHeader ? 0 : 1;
				}

				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
																  int viewType) {
					IntruderViewHolder holder;
					// Every row type uses the same holder class. The view type decides only which
					// layout is inflated, and any unknown type throws.
					switch (viewType) {
						case 0: {
							View v = getActivity().getLayoutInflater().inflate(
									R.layout.intruder_view_it_header, parent,
									false);
							holder = new IntruderViewHolder(v);
							break;
						}
						case 1: {
							View v = getActivity().getLayoutInflater().inflate(
									R.layout.intruder_view_it, parent, false);
							holder = new IntruderViewHolder(v);
							break;
						}
						case -1: {
							View v = getActivity().getLayoutInflater().inflate(
									R.layout.notice_snack_bar, parent, false);
							holder = new IntruderViewHolder(v);
							break;
						}
						case 2: {
							View v = getActivity().getLayoutInflater().inflate(
									R.layout.intruder_rate, parent, false);
							holder = new IntruderViewHolder(v);
							AutoUtils.autoSize(v);
							if (holder.like != null) {
								// The whole rating row and its like button share one listener.
								// That listener opens the market page for this app's own package
								// and records an event.
								ViewCompat.setBackgroundTintList(holder.like, getResources().getColorStateList(R.color.green_button_bg));
								View.OnClickListener l = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Utils.openMarket(v.getContext(), v.getContext().getPackageName());
										TrackerApi.getInstance().sendEvent("杂项", "入侵者表态好评");
									}
								};
								holder.itemView.setOnClickListener(l);
								holder.like.setOnClickListener(l);
							}
							break;
						}
						default:
							throw new RuntimeException("invalid view type " + viewType);
					}
					return holder;
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
											 int position) {
					IntruderViewHolder holder = (IntruderViewHolder) viewHolder;
					int viewType = holder.getItemViewType();
					// The notice row binds only its text, formatted with the count. Returning
					// early keeps it from indexing into the intruder list.
					if (newIntruderCount > 0) {
						if (position == 0) {
							holder.text.setText(getResources().getString(R.string.notice_new_intruder_caught, newIntruderCount));
							return;
						} else {
							position--;
						}
					}
					final IntruderEntity intruder = (IntruderEntity) intruders.get(position);
					// Rating rows need no binding here, since their click handling is set when the
					// holder is created.
					if (!intruder.isRateItem) {
						try {
							// The package name is resolved to the locked app's icon and label. If
							// the package is not installed, the exception is printed and the icon
							// and message keep whatever the recycled holder last showed. The date
							// is still set below.
							PackageInfo packinfo = getActivity().getPackageManager().getPackageInfo(intruder.packageName, 0);
							Drawable icon = packinfo.applicationInfo.loadIcon(getActivity().getPackageManager());
							holder.blockicon.setBackgroundDrawable(icon);
							CharSequence blockname = packinfo.applicationInfo.loadLabel(getActivity().getPackageManager());

							// The app's own lock-screen package gets a dedicated message instead
							// of the per-app text.
							if (intruder.packageName.equals(getActivity().getPackageName())) {
								holder.blockmessage.setText(R.string.lock_screen_fail_intrude);
							}else
								holder.blockmessage.setText(getResources().getString(R.string.block_intruder_for_app,blockname));
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						// Header rows show only the date. Photo rows also load the image from its
						// file path and open the viewer on tap, finishing this activity first.
						if (viewType == 0) {
							holder.date.setText(intruder.date);
						} else {
							holder.date.setText(intruder.date);
							holder.imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getActivity().finish();
									IntruderViewerActivity.start(v.getContext(), intruder);
								}
							});
							holder.imageView.setImageURI(Uri.parse("file://" + intruder.imagePath));
						}
					}
				}

				@Override
				public int getItemCount() {
					// Besides counting rows, this toggles the empty view. The empty view follows
					// only the intruder list, so with 0 intruders and newIntruderCount = 2 the
					// size is 1 and the empty view is still visible.
					int size;
                    if (intruders == null) size = 0;
					else size = intruders.size();
					if (size == 0) emptyView.setVisibility(View.VISIBLE);
					else emptyView.setVisibility(View.GONE);
					if (newIntruderCount > 0) {
						size++;
					}
					return size;
				}
			});
			// Assigned only after the adapter is set. onReceiveIntruders treats a non-null value
			// as a sign that the view exists.
			recyclerView = rview;
			return view;
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.intruder, menu);
			super.onCreateOptionsMenu(menu, inflater);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The help item opens IntruderSettingActivity and home behaves like back. Both cases
			// still return the superclass result.
			switch (item.getItemId()) {
				case R.id.intruder_help:
					getActivity().startActivity(new Intent(getActivity(), IntruderSettingActivity.class));
					break;
				case android.R.id.home:
					getActivity().onBackPressed();
					break;
			}
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Holds the views of all four row layouts. ButterFork binds fields by id name, and only like
	 * is null-checked before use, in the rating row setup.
	 */
	@ButterForkParent
	public static class IntruderViewHolder extends RecyclerView.ViewHolder {

		@Bind("intruder_date")
		TextView date;
		@Bind("intruder_image")
		SimpleDraweeView imageView;
		@Bind("snackbar_action")
		ImageButton action;
		@Bind("snackbar_text")
		TextView text;
		@Bind("intruder_block_icon_it")
		ImageView blockicon;
		@Bind("intruder_block_message_it")
		TextView blockmessage;
		@Bind("intruder_rate_like")
		Button like;

		public IntruderViewHolder(View itemView) {
			super(itemView);
			ButterFork.bind(this, itemView);
		}
	}
}
