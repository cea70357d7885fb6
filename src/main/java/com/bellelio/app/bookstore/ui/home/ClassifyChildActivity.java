/*
 * Shows a set of sibling classifications as tabs over a ViewPager, with one ClassifyFragment per
 * MediaBean. The beans come either from the caller through start, along with the tab to open
 * first, or from ColumnMediaPresenter when none are passed, in which case onMediaLoaded builds the
 * tabs later. The category type chosen by the caller picks the screen title. It also decides
 * whether each fragment gets a bean's type_name or its columnId as its classify id. Tab titles
 * come from the same list, so the adapter's fragments and beans line up by position.
 */
package com.bellelio.app.bookstore.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ClassifyChildContract;
import com.bellelio.app.bookstore.presenter.ColumnMediaPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.b;

/**
 * 分类二层
 */

public class ClassifyChildActivity extends BaseActivity<ColumnMediaPresenter> implements ClassifyChildContract.IMediaView {
    @BindView(R.id.common_view_pager)
    ViewPager viewPager;
    @BindView(R.id.common_tabLayout)
    TabLayout tabLayout;
    private String title;
    private String classifyId;
    private String categoryType;
    /**
     * Holds start's list when one was passed. Otherwise initDatas replaces it with a new list for
     * the presenter's result to fill.
     */
    private ArrayList<MediaBean> mediaList;
    /**
     * The tab to select first. It is ignored when it is not below the list size.
     */
    private int index;

    /**
     * Start.
     *
     * @param context      the context
     * @param categoryType 分类
     * @param classifyId   the classify id
     * @param list         the list
     * @param index        the index
     */
    public static void start(Context context, String categoryType, String classifyId, ArrayList<MediaBean> list, int index) {
        // The list travels as a Serializable extra, so every MediaBean in it has to be
        // serializable for the extra to be delivered.
        Intent intent = new Intent(context, ClassifyChildActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("classify_type", categoryType);
        bundle.putString("classify_id", classifyId);
        bundle.putSerializable("classify_list", list);
        bundle.putInt("classify_index", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Holds fragments and beans side by side. Position i in one matches position i in the other,
     * because setupTabs builds one fragment per bean.
     */
    public class ClassifyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<MediaBean> mediaList;

        public ClassifyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<MediaBean> mediaList) {
            super(fm);
            this.fragments = fragments;
            this.mediaList = mediaList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = "";
            // An empty bean list gives every tab an empty title.
            if (CollectionUtils.isListEmpty(mediaList)) {
                return pageTitle;
            }
            MediaBean bean = mediaList.get(position);
            if (bean != null) {
                // A bean of column type "5" or "7" labels its tab with type_name, and every other
                // type uses columnName.
                pageTitle = "5".equals(bean.columnType)
                        || "7".equals(bean.columnType) ? bean.type_name : bean.columnName;
            }
            return pageTitle;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabLayout is used right after super.onCreate, so the views must already be bound by that
        // point.
        dynamicAddView(tabLayout, "tabLayoutIndicator", R.color.tab_indicator_color);
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_tab_viewpager_layout;
    }

    @Override
    protected void initInjector() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing id or type falls back to "1", and a missing index falls back to 0.
            classifyId = bundle.getString("classify_id", "1");
            categoryType = bundle.getString("classify_type", "1");
            mediaList = (ArrayList<MediaBean>) bundle.getSerializable("classify_list");
            index = bundle.getInt("classify_index", 0);
            // Each of "5", "3" and "7" gets its own title. Any other type, including the default
            // "1", uses the last title.
            if ("5".equals(categoryType)) {
                title = "期刊";
            } else if ("3".equals(categoryType)) {
                title = "视听";
            } else if ("7".equals(categoryType)) {
                title = "视频";
            } else {
                title = "图书";
            }
        }
        // The presenter is created even without extras. In that case the type and id stay null.
        mPresenter = new ColumnMediaPresenter(mContext);
    }

    @Override
    protected void initViews() {
        // Relies on the title set in initInjector. Without extras, the title is null.
        TitleBar.setupTitle(this, title, R.mipmap.common_back_icon, false, true);
        // Posted to the view's queue, so the colors are applied after the current onCreate work
        // finishes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.black_252525_color),
                        b.a().a(R.color.tab_selected_text_color));
            }
        });
    }

    private void setupTabs() {
        // More than six tabs scroll, and six or fewer fill the width. For example, 7 beans scroll
        // while 6 stay fixed.
        if (mediaList.size() > 6) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // Posted so the indicator change runs after the current tab setup has been queued
            // ahead of it.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    setIndicator(tabLayout, 5, 5);
                }
            });
        }
        List<Fragment> fragments = new ArrayList<>();
        for (MediaBean bean : mediaList) {
            // For types "5" and "7", type_name becomes the fragment's classify id, and
            // ClassifyFragment later copies that id back onto tapped beans. Other types pass
            // columnId.
            if ("5".equals(categoryType) || "7".equals(categoryType)) {
                fragments.add(ClassifyFragment.newInstance(categoryType, bean.columnName, bean.type_name, bean.isChild));
            } else {
                fragments.add(ClassifyFragment.newInstance(categoryType, bean.columnName, bean.columnId, bean.isChild));
            }
        }
        ClassifyPagerAdapter adapter = new ClassifyPagerAdapter(getSupportFragmentManager(), fragments, mediaList);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps an index past the end from being used. For example, index 4 with 4 beans leaves
        // the first tab selected.
        if (index < mediaList.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void initDatas() {
        // A passed list builds the tabs at once. Otherwise a new list is made for onMediaLoaded to
        // clear and fill, and the presenter is asked to load.
        if (!CollectionUtils.isArrayListEmpty(mediaList)) {
            setupTabs();
        } else {
            mediaList = new ArrayList<>();
            mPresenter.loadMedia(categoryType, classifyId);
        }
    }

    @Override
    public void onMediaLoaded(ArrayList<MediaBean> list) {
        // mediaList is non-null here because initDatas created it before calling loadMedia.
        mediaList.clear();
        if (!CollectionUtils.isArrayListEmpty(list)) {
            mediaList.addAll(list);
        }
        // Tabs are built even for an empty result, which gives a pager with no pages.
        setupTabs();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }
}
