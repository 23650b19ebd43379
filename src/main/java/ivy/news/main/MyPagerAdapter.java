/*
 * Feeds a ViewPager one news page per category, titled by NewsLoader. Each position's ListPager is
 * built on first request and cached, so later visits reuse its view and list. getPage lets the
 * host reach a page already made, and returns null for one never shown.
 */
package ivy.news.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import ivy.news.core.NewsLoader;
import ivy.news.page.ListPager;

/** One ListPager per category loaded when the adapter was made; pages are kept once made. */
class MyPagerAdapter extends PagerAdapter {

    final Context context;
    final NewsBuilder builder;
    /**
     * Read once when the adapter is constructed, so categories that NewsLoader learns of later
     * only appear with a new adapter.
     */
    final int count = NewsLoader.getCategoryCount();
    final SparseArray<ListPager> pages = new SparseArray<ListPager>();

    MyPagerAdapter(Context context, NewsBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return NewsLoader.getCategoryTitle(position);
    }

    ListPager getPage(int position) {
        return pages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListPager page = pages.get(position);
        // destroyItem only detaches the view and the SparseArray keeps the ListPager, so scrolling
        // back re-adds the same view instead of building and loading a new page.
        if (page == null) pages.put(position, page = new ListPager(context, builder, position));
        container.addView(page.getView());
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ListPager) object).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ListPager, not its view, so the pager's match must go
        // through getView.
        return view == ((ListPager) object).getView();
    }
}
