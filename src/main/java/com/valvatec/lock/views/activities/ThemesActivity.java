/*
 * Shows themes in two tabbed grid pages: page 0 lists downloadable themes and page 1 lists
 * installed ones, whose last entry is a custom-image theme. onCreate builds a pager whose pages
 * each create a two-column RecyclerView, then requests the theme lists. onReceiveThemes stores
 * those lists in shared fields and refreshes any pages that already exist, since both adapters
 * read the fields directly. Taps on installed entries save and post the chosen theme, or open an
 * image picker whose result onResult imports. currentTheme and selectedPosition are shared by
 * binding, taps and results to move the highlight between cells.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ivy.test.themecatch.ResFactory;
import com.valvatec.applock.R;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.theme.GetThemeBgUseCase;
import com.valvatec.domain.theme.GetThemesUseCase;
import com.valvatec.domain.theme.LoadThemeBgEvent;
import com.valvatec.domain.theme.LoadThemeEvent;
import com.valvatec.domain.theme.ThemeChangedEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.FileHelper;
import com.valvatec.lock.views.views.AnimationImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ThemesActivity extends BaseActivity {
    @Bind("toolbar")
    Toolbar toolbar;

    @Bind("view_pager")
    ViewPager viewPager;

    @Bind("tab_host")
    TabLayout tabHost;

    /**
     * Holds the page lists by pager position so bus events and results can reach their adapters. A
     * slot stays null until the pager instantiates that page, which is why every use is
     * null-checked.
     */
    RecyclerView[] recyclerViews = new RecyclerView[2];

    GetThemeBgUseCase themeBgUseCase;
    ResFactory resFactory;
    String currentTheme;
    /**
     * Adapter position of the highlighted installed theme. Both onBindViewHolder and the tap
     * handler overwrite it, and the tap handler reads the old value first so the old cell can be
     * redrawn.
     */
    int selectedPosition = 0;
    /**
     * These four stay null until onReceiveThemes, and getItemCount reports 0 items while the list
     * is null.
     */
    ArrayList themes;
    ArrayList downloadableThemes;
    HashMap likedThemes;
    HashMap themeImages;
    FileHelper fileHelper;

    /**
     * Keyed by theme name. onReceiveThemeBG removes the entry for each bitmap that arrives, so a
     * queued view gets at most one result.
     */
    HashMap pendingBgViews = new HashMap();

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_main);
        // Binding has to follow setContentView because the generated binder looks the views up in
        // the inflated layout, and toolbar is used right below.
        ButterFork.bind(this);
        fileHelper = new FileHelper(this);
        // The theme directory is requested only when storage is mounted, and any exception is
        // printed and ignored so the screen still opens.
        if (fileHelper.isStorageMounted()) {
            try {
                fileHelper.getThemeDir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Read before any page binds, because onBindViewHolder compares each installed name to it
        // to choose the highlight.
        currentTheme = ThemeAPI.getThemeName();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView recyclerView = new RecyclerView(container.getContext());
                // Page 1 (isInstalled) shows the themes list and applies on tap; page 0 shows
                // downloadableThemes and opens the theme on tap.
                final boolean isInstalled = position == 1;
                // Re-instantiating a page replaces the stored view, so events always reach the
                // latest adapter for that position.
                recyclerViews[position] = recyclerView;
                RecyclerView.LayoutManager manager = new GridLayoutManager(container.getContext(), 2);
                recyclerView.setHasFixedSize(true);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    final int outerSpacing = Utils.dpToPx(getApplicationContext(), 8);
                    final int innerSpacing = Utils.dpToPx(getApplicationContext(), 4);

                    @Override
                    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                        int itemPosition = parent.getChildAdapterPosition(view);
                        // In the two-column grid, even positions are the left column: 8dp on the
                        // outer side and 4dp toward the middle. Odd positions mirror that, so the
                        // middle gap also totals 8dp. Position 3, for example, gets (4, 8, 8, 0):
                        // top spacing separates rows and there is no bottom offset.
                        if (itemPosition % 2 == 0) { //if spanIndex == 0
                            rect.set(outerSpacing, outerSpacing, innerSpacing, 0);
                        } else {
                            rect.set(innerSpacing, outerSpacing, outerSpacing, 0);
                        }
                    }
                });
                recyclerView.setLayoutManager(manager);
                RecyclerView.Adapter adapter = new RecyclerView.Adapter() {

                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // The adapter is captured so the click listener can request rebinds.
                        final RecyclerView.Adapter adapter = this;
                        final View view = getLayoutInflater().inflate(R.layout.component_theme_item, parent, false);
                        final RecyclerView.ViewHolder holder = new ViewHolder(view);
                        AutoUtils.autoSize(view);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is read at click time and not captured at creation,
                                // because holders are recycled across positions.
                                int position = holder.getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) return; // the list is being refreshed
                                if (isInstalled) {
                                    //apply theme
                                    if (position == themes.size() - 1) {
                                        ThemeAPI.pickImage(ThemesActivity.this, 1001);
                                    } else {
                                        // The old selection is saved before selectedPosition
                                        // changes so both the old and the new cell rebind. The
                                        // rebinds run on a later layout pass, after currentTheme
                                        // has been updated below.
                                        int tmpPosition = selectedPosition;
                                        adapter.notifyItemChanged(position);
                                        adapter.notifyItemChanged(tmpPosition);
                                        currentTheme = (String) themes.get(position);
                                        ThemeAPI.saveTheme(view.getContext(), currentTheme);
                                        selectedPosition = position;
                                        EventBus.getDefault().post(new ThemeChangedEvent());
                                        // Entry 0 uses a bundled image and skips this. For any
                                        // other entry, a new ResFactory is set to the chosen theme
                                        // and asked to load the named resource.
                                        if (position != 0) {
                                            resFactory = new ResFactory();
                                            resFactory.init(getApplication());
                                            resFactory.setTheme(currentTheme);
                                            resFactory.load("beijing", true, null);
                                        }
                                    }
                                } else {
                                    // A downloadable theme's name is passed to
                                    // fileHelper.writeFile along with the package name before the
                                    // theme is opened.
                                    fileHelper.writeFile(view.getContext().getPackageName(), (String) downloadableThemes.get(position));
                                    Utils.openTheme(view.getContext(), (String) downloadableThemes.get(position));
                                }
                            }
                        });
                        return holder;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        ViewHolder viewHolder = (ViewHolder) holder;
                        ArrayList strings = isInstalled ? themes : downloadableThemes;
                        String themeName = (String) strings.get(position);
                        if (isInstalled) {
                            // The apply marker shows only on the current theme, and the check is
                            // always hidden on this page. Binding the current theme also resets
                            // selectedPosition, so the field follows whatever was bound last.
                            if (currentTheme.equals(themeName)) {
                                viewHolder.apply.setVisibility(View.VISIBLE);
                                viewHolder.check.setVisibility(View.GONE);
                                selectedPosition = position;
                            } else {
                                viewHolder.apply.setVisibility(View.INVISIBLE);
                                viewHolder.check.setVisibility(View.GONE);
                            }
                            // The first and last installed entries have fixed images and return
                            // before loadThemeImage. With 5 themes, entry 0 uses a bundled
                            // resource and entry 4 uses the custom file or a fallback resource,
                            // while entries 1 to 3 load files from the theme directory.
                            if (position == 0) {
                                viewHolder.bg.setImageURI(Uri.parse("res://" + getPackageName() + "/2130837851"));
                                return;
                            } else if (position == strings.size() - 1) {
                                // last entry is the custom theme
                                String customBgPath = Configure.themeDir + "_custom_theme_";
                                // The custom background is read from the file themeDir +
                                // "_custom_theme_" when that file exists, otherwise from a
                                // fallback drawable.
                                if (new File(customBgPath).exists()) {
                                    viewHolder.bg.setImageURI(Uri.parse("file://" + customBgPath));
                                } else {
                                    viewHolder.bg.setImageURI(Uri.parse("res://" + getPackageName() + "/2130837852"));
                                }
                                return;
                            }
                        } else {
                            // On the downloadable page, apply is always hidden and the check marks
                            // themes found in likedThemes.
                            if (likedThemes.containsKey(themeName)) {
                                viewHolder.apply.setVisibility(View.GONE);
                                viewHolder.check.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.check.setVisibility(View.GONE);
                                viewHolder.apply.setVisibility(View.GONE);
                            }
                        }
                        loadThemeImage(isInstalled, viewHolder.bg, themeName);
                    }

                    @Override
                    public int getItemCount() {
                        ArrayList strings = isInstalled ? themes : downloadableThemes;
                        return strings == null ? 0 : strings.size();
                    }
                };
                recyclerView.setAdapter(adapter);
                // The page view itself is returned as the key object, which is why
                // isViewFromObject compares by identity and destroyItem removes that same view.
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.new_themes : R.string.installed_themes);
            }

            @Override
            public int getCount() {
                // Fixed at two pages, matching the length of recyclerViews and the two position
                // checks used by the pages.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        tabHost.setupWithViewPager(viewPager);
        tabHost.setTabTextColors(0xA0FFFFFF, 0xFFFFFFFF);
        viewPager.setCurrentItem(0);
        // Kept in a field so onDestroy can release it.
        themeBgUseCase = new GetThemeBgUseCase(getApplicationContext(), EventBus.getDefault());
        // The results arrive through onReceiveThemes on the default EventBus.
        new GetThemesUseCase(getApplicationContext(), EventBus.getDefault()).requestThemeLoad(new Void[0]);
    }

    /**
     * The tag has to match the one used when posting. All four collections are replaced together,
     * then only the pages that already exist are refreshed, because pages created later read the
     * fields when they bind.
     */
    @Subscriber(tag = "_l_t_e_")
    public void onReceiveThemes(LoadThemeEvent event) {
        this.themes = event.themeList;
        this.downloadableThemes = event.downloadableThemes;
        this.likedThemes = event.likedThemes;
        this.themeImages = event.themeUrls;
        if (recyclerViews[0] != null) {
            recyclerViews[0].getAdapter().notifyDataSetChanged();
        }
        if (recyclerViews[1] != null) {
            recyclerViews[1].getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Called by onBindViewHolder for every entry that has no fixed image.
     */
    public void loadThemeImage(boolean isInstalled, SimpleDraweeView draweeView, String themeName) {
        // Page 1 images come from files in Configure.themeDir named after the theme; page 0
        // images are looked up by name in themeImages. A missing URL leaves the view unchanged.
        String url = isInstalled ? ("file://" + Configure.themeDir + themeName) : (String) themeImages.get(themeName);
        if (url != null) {
            draweeView.setImageURI(Uri.parse(url));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind("theme_item_bg")
        public SimpleDraweeView bg;

        @Bind("theme_item_check")
        public ImageView check;

        @Bind("theme_install_apply")
        public ImageView apply;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three fields from the item view through the generated holder binder.
            ButterFork.bind(this, itemView);
        }
    }

    @Subscriber(tag = "_get_tbg_")
    public void onReceiveThemeBG(LoadThemeBgEvent event) {
        String themeName = event.themeName;
        Bitmap bitmap = event.bitmap;
        // The entry is removed even when the bitmap is unusable. The tag check skips a view that
        // has since been reused for another theme.
        AnimationImageView imageView = (AnimationImageView) pendingBgViews.remove(themeName);
        if (bitmap != null && !bitmap.isRecycled() && imageView != null && themeName.equals(imageView.getTag())) {
            imageView.setImageBitmapAnimated(bitmap, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Fresco's memory caches are cleared and the background use case created in onCreate is
        // released.
        Fresco.getImagePipeline().clearMemoryCaches();
        themeBgUseCase.release();
        resFactory = null;
        fileHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onResult(int request, int result, Intent data) {
        // 1001 matches the picker request from the custom entry. On a successful import, the
        // custom entry (the last index) and the previously selected cell are rebound, and binding
        // recomputes selectedPosition from the new currentTheme.
        if (request == 1001) {
            if (ThemeAPI.importTheme(this, data)) {
                currentTheme = ThemeAPI.getThemeName();
                EventBus.getDefault().post(new ThemeChangedEvent());
                if (recyclerViews[1] != null) {
                    recyclerViews[1].getAdapter().notifyItemChanged(themes.size() - 1);
                    recyclerViews[1].getAdapter().notifyItemChanged(selectedPosition);
                }
            }
        } else {
            // Other request codes go to BaseActivity.
            super.onResult(request, result, data);
        }
    }
}
