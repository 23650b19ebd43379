/*
 * A list adapter for one news category that fetches articles page by page through NewsLoader and
 * shows each one in a text-only or image row layout. loadInitial fetches the first 30 articles on
 * creation or on pull-to-refresh and replaces the list. loadMore appends 15 more whenever the
 * footer row is bound. Changes to items, hasMore and the views are posted through
 * builder.runOnUiThread. A loading view sits in the container until the first result arrives, and
 * any scroll or fling cancels both pending requests.
 */
package ivy.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ivy.news.R;

import ivy.news.core.NewsLoader;
import ivy.news.core.NewsLoader.ILoadedHandler;
import ivy.news.core.NewsModel;
import ivy.news.main.NewsBuilder;
import ivy.news.view.MyImageView;

import java.util.ArrayList;

import me.xiaopan.prl.PullRefreshLayout;
import me.xiaopan.prl.PullRefreshLayout.OnRefreshListener;

public class ItemAdapter extends BaseAdapter implements OnScrollListener, OnItemClickListener, OnRefreshListener {
	
	ArrayList<NewsModel> items = new ArrayList<NewsModel>();
	final NewsBuilder builder;
	final View footerView;
	final View loadingView;
	final PullRefreshLayout refreshLayout;
	private final Context context;
	private final int category;
	private final ViewGroup container;
	/**
	 * Holds the NewsLoader request id while a load is in flight and -1 when none is. loadInitial
	 * and loadMore start a request only while their id is negative, so repeated triggers do not
	 * stack requests.
	 */
	int initialRequest = -1;
	int moreRequest = -1;
	/**
	 * Set after each successful initial load. Starting at 0 makes the first refreshIfStale call
	 * always count as stale.
	 */
	long lastRefreshTime = 0;
	boolean hasMore = true;

	void removeLoadingView() {
		if (loadingView != null && loadingView.getParent() != null) {
			((ViewGroup) loadingView.getParent()).removeView(loadingView);
		}
	}

	void attachLoadingView(final ViewGroup container) {
		if (this.loadingView != null && container != null)
			builder.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean hasLoadingView = false;
					int index = -1;
					// Children are scanned from last to first, so index ends at the lowest
					// AbsListView. The loading view is inserted just before that list, or appended
					// (index -1) if there is none. It is never added twice.
					for (int i = container.getChildCount(); i > 0;) {
						View child = container.getChildAt(--i);
						if (child == loadingView)
							hasLoadingView = true;
						if (child instanceof AbsListView)
							index = i;
					}
					if (!hasLoadingView) {
						container.addView(loadingView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						container.requestLayout();
					}
				}
			});
	}

	@Override
	public int getCount() {
		// The extra row for the footer appears once more than 15 items are loaded (as getView
		// expects), until a further page comes back empty or fails.
		return items.size() > 15 && hasMore ? items.size() + 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	public NewsModel getModel(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The footer row has no model; it triggers loadMore only when there are more than 15
		// items, the only case in which getCount adds it.
		if (position == items.size()) {
			if (items.size() > 15) {
				Log.w("ItemAdapter", position + ", " + items.size());
				view = footerView;
				// Bound every time the footer row is shown; the moreRequest guard inside loadMore
				// keeps this to one request per page.
				loadMore();
			}
			return view;
		}
		NewsModel model = getModel(position);
		// The holder is stored as a tag keyed by the layout id. A recycled view inflated from the
		// other layout has no tag under this key, so it is inflated again instead of being reused
		// with the wrong layout.
		int lid = R.layout.ivynews_item_text;
		if (model != null && model.imageUrl.length() > 0)
			lid = R.layout.ivynews_item_title_image;
		ItemAdapter$ViewHolder holder = null;
		boolean needInflate = true;
		if (view != null) {
			holder = (ItemAdapter$ViewHolder) view.getTag(lid);
			if (holder != null)
				needInflate = false;
		}

		if (needInflate) {
			view = LayoutInflater.from(context).inflate(lid, parent, false);
			holder = new ItemAdapter$ViewHolder(this, view);
			holder.image = (MyImageView) view.findViewById(R.id.ivynews_image);
			holder.title = (TextView) view.findViewById(R.id.ivynews_title);
			holder.desc = (TextView) view.findViewById(R.id.ivynews_desc);
			holder.source = (TextView) view.findViewById(R.id.ivynews_source);
			holder.time = (TextView) view.findViewById(R.id.ivynews_time);
			view.setTag(lid, holder);
		}
		if (holder != null) {
			holder.bind(model);
		}
		return view;
	}

	public ItemAdapter(Context context, NewsBuilder builder, View containerView, final int category) {
		super();
		this.context = context;
		this.category = category;
		this.builder = builder;
		// Both views are inflated without a parent and attached later by the list or by
		// attachLoadingView.
		footerView = LayoutInflater.from(context).inflate(R.layout.ivynews_layout_footer_content, null);
		loadingView = LayoutInflater.from(context).inflate(R.layout.ivynews_layout_loading, null);
		// containerView must be a ViewGroup that holds the pull-refresh layout. Registering this
		// adapter makes a pull call onRefresh, which calls loadInitial.
		refreshLayout = (PullRefreshLayout) containerView.findViewById(R.id.ivynews_pull_refresh);
		refreshLayout.setOnRefreshListener(this);
		container = (ViewGroup) containerView;
		attachLoadingView(container);
	}

	public void loadInitial() {
		if (initialRequest < 0)
			initialRequest = NewsLoader.loadArticles(category, 0, 30, new ILoadedHandler() {

				@Override
				public void onLoaded(final ArrayList list) {
					// A null list is ignored and initialRequest stays set, so later loadInitial
					// calls do nothing until cancelLoads resets it.
					if (list != null) {
						initialRequest = -1;
						builder.runOnUiThread(new Runnable() {
							public void run() {
								// Replacing the list on the UI thread keeps the adapter's data in
								// step with what the list view reads. Resetting hasMore lets the
								// footer row return.
								items = list;
								hasMore = true;
								refreshLayout.stopRefresh();
								removeLoadingView();
								notifyDataSetChanged();
							}
						});
						lastRefreshTime = System.currentTimeMillis();
						attachLoadingView(refreshLayout);
						builder.setRecommends(list);
					}
				}

				@Override
				public void onError(String errmsg) {
					Log.w("ItemAdapter", errmsg);
					initialRequest = -1;
					// On failure, one second later the refresh spinner and loading view are
					// cleared and the existing items are kept.
					builder.runDelayed(1000, new Runnable() {
						public void run() {
							refreshLayout.stopRefresh();
							removeLoadingView();
							notifyDataSetChanged();
						}
					});
				}
			});
	}

	public void loadMore() {
		if (moreRequest < 0)
			moreRequest = NewsLoader.loadArticles(category, items.size(), 15, new ILoadedHandler() {

				@Override
				public void onLoaded(final ArrayList list) {
					if (list != null) {
						builder.runOnUiThread(new Runnable() {
							public void run() {
								items.addAll(list);
								// An empty page marks the end, so getCount stops adding the footer
								// row.
								hasMore = list.size() > 0;
								// moreRequest is cleared only after the new items are in, so a
								// footer bound in between cannot request the same offset again.
								moreRequest = -1;
								if (footerView.getParent() != null) {
									((AdapterView) footerView.getParent()).removeViewInLayout(footerView);
								}
								notifyDataSetChanged();
							}
						});
					}
				}

				@Override
				public void onError(String errmsg) {
					Log.w("ItemAdapter", errmsg);
					moreRequest = -1;
					builder.runOnUiThread(new Runnable() {
						public void run() {
							// no footer row until a refresh, or it would ask again at once
							hasMore = false;
							if (footerView.getParent() != null) {
								((AdapterView) footerView.getParent()).removeViewInLayout(footerView);
							}
							notifyDataSetChanged();
						}
					});
				}
			});
	}

	@Override
	public void onRefresh() {
		loadInitial();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the footer row has no model behind it
		NewsModel model = position < items.size() ? getModel(position) : null;
		if (model != null)
			builder.openArticle((ViewGroup) view.getRootView(), model.getFullUrl(), NewsLoader.getCategoryTitle(category));
	}

	public void refreshIfStale() {
		// The threshold is ten minutes (600000 ms). This only starts the pull-refresh animation,
		// on the UI thread.
		if ((System.currentTimeMillis() - lastRefreshTime) >= 10 * 60 * 1000) {
			builder.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshLayout.startRefresh();
				}
			});
		}
	}

	public void cancelLoads() {
		NewsLoader.cancelRequest(initialRequest);
		NewsLoader.cancelRequest(moreRequest);
		builder.runOnUiThread(new Runnable() {
			public void run() {
				if (footerView.getParent() != null) {
					((AdapterView) footerView.getParent()).removeViewInLayout(footerView);
				}
				notifyDataSetChanged();
			}
		});
		// Resetting both ids lets the next footer bind or refresh start a fresh request, even if a
		// cancelled one was mid-flight.
		initialRequest = moreRequest = -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flinging both cancel pending loads. The idle state does nothing, so
		// a load can start again once the footer is next bound.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			cancelLoads();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			cancelLoads();
			break;
		}
	}

}
