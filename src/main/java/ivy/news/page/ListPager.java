package ivy.news.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ivy.news.R;

import ivy.news.adapter.ItemAdapter;
import ivy.news.main.NewsBuilder;

import me.xiaopan.prl.PullRefreshLayout;

/** One category's page: its article list in a pull-to-refresh layout, loading from the start. */
public class ListPager {

    final View view;
    final ItemAdapter adapter;

    public ListPager(Context context, NewsBuilder builder, int category) {
        FrameLayout frame = new FrameLayout(context);
        PullRefreshLayout refreshLayout = new PullRefreshLayout(context, null);
        refreshLayout.setId(R.id.ivynews_pull_refresh);
        ListView list = new ListView(context);
        refreshLayout.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(refreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The refresh layout watches its first child measured: make that the list before
        // ItemAdapter puts its loading view in there too.
        refreshLayout.measure(0, 0);
        view = frame;
        adapter = new ItemAdapter(context, builder, frame, category);
        list.setAdapter(adapter);
        list.setOnScrollListener(adapter);
        list.setOnItemClickListener(adapter);
        adapter.loadInitial();
    }

    public View getView() {
        return view;
    }

    public void onSelected() {
        adapter.refreshIfStale();
    }

    public void onDeselected() {
        adapter.cancelLoads();
    }
}
