/*
 * Draws a scrolling row of tab labels for a ViewPager, plus an indicator line under them.
 * setViewPager builds one label per adapter page and takes the pager's page-change listener,
 * saving position and offset from every scroll and redrawing. onDraw reads those two fields to
 * place the line between the current tab and the next. A caller that also needs page events
 * registers through setOnPageChangeListener, which is forwarded each event after the strip's own
 * handling. setViewPager needs the pager's adapter already set and must be called again if its
 * pages change.
 */
package ivy.news.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The category tabs over the news pager: the pager's page titles in a scrolling row, tap one to go
 * there, with a colored line under the current page that follows the swipe.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final float density;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Page being scrolled from and the fraction toward the next, as given by onPageScrolled; 0
     * offset means the line sits exactly under position.
     */
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Stretches the row to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Scroll views skip onDraw by default; without this the indicator is never painted.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        paint.setColor(0xFF666666);
    }

    public void setViewPager(final ViewPager pager) {
        tabs.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Starts the line under the current page before any scroll event arrives.
        position = pager.getCurrentItem();
        offset = 0;
        // The pager keeps a single listener of this kind, so this replaces any other; other
        // listeners go through delegate instead.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int pos, float off, int pixels) {
                position = pos;
                offset = off;
                invalidate();
                if (delegate != null) delegate.onPageScrolled(pos, off, pixels);
            }

            public void onPageSelected(int pos) {
                View tab = tabs.getChildAt(pos);
                // Scrolls so the chosen tab is centered: a 100 px tab at left 500 in a 360 px
                // strip scrolls to 500 - 130 = 370.
                if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                if (delegate != null) delegate.onPageSelected(pos);
            }

            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        // Absent for the last tab, where the line stays under it alone.
        View next = tabs.getChildAt(position + 1);
        if (next != null) {
            // Moves each edge linearly toward the next tab: left 100, next left 200, offset 0.5
            // gives 150.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // A 3 dp strip along the bottom edge, 6 px high at density 2.
        canvas.drawRect(left, getHeight() - 3 * density, right, getHeight(), paint);
    }
}
