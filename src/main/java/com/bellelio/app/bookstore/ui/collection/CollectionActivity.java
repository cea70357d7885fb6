/*
 * Hosts the favourites screen: a tab strip over a pager with one CollectionFragment per column,
 * and a title bar whose right-hand text reads 编辑 or 取消 depending on edit mode. Edit mode is
 * coordinated by broadcasts. The title button, or a key press while editing, sends an action named
 * after the current tab. The fragment for that column toggles itself and answers with
 * collection_open or collection_close, which this activity's receiver uses to set isEditMode and
 * redraw the title. On a page change the flag is re-read from the newly selected fragment.
 */
package com.bellelio.app.bookstore.ui.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.ui.adapter.FragmentListPagerAdapter;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.b;

/**
 * 我的收藏界面：按栏目分页展示收藏列表
 */
public class CollectionActivity extends BaseActivity {
    @BindView(R.id.common_view_pager)
    ViewPager viewPager;
    @BindView(R.id.common_tabLayout)
    TabLayout tabLayout;

    /**
     * tabTitles and columnIds are parallel by index: tab i shows tabTitles[i] and its fragment
     * loads column columnIds[i], so position 1 is titled 期刊 and uses column "5". The position
     * switches below depend on this same order.
     */
    private String[] tabTitles = {"图书", "期刊", "报纸", "悦读", "视听"};
    private String[] columnIds = {"1", "5", "4", "2", "3"};
    /**
     * Mirror of the selected fragment's edit state: set by the receiver and on page change, and
     * cleared when a key press is handled.
     */
    private boolean isEditMode;

    /**
     * Index of the selected tab, 0 to 4, used to choose which broadcast action to send.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_tab_viewpager_layout;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamicAddView(tabLayout, "tabLayoutIndicator", R.color.tab_indicator_color);
        initViews();
        IntentFilter filter = new IntentFilter("collection_open");
        filter.addAction("collection_close");
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole lifetime.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initViews() {
        updateTopBar();
        // The indicator and text colours are posted, so they run after initViews returns, by which
        // time setupWithViewPager has created the tabs.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 10, 10);
                tabLayout.setTabTextColors(getResources().getColor(R.color.black_252525_color), b.a().a(R.color.tab_selected_text_color));
            }
        });
        ArrayList<String> tabs = new ArrayList<>();
        Collections.addAll(tabs, tabTitles);
        final List<Fragment> fragments = new ArrayList<>();
        // One fragment per column id, in tabTitles order; for example, the second fragment gets
        // column "5".
        for (String id : columnIds) {
            CollectionFragment fragment = CollectionFragment.newInstance(id);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The cast holds because the list is built only from
                // CollectionFragment.newInstance above.
                isEditMode = ((CollectionFragment) fragments.get(position)).isEditMode();
                updateTopBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, any key press, back included, is turned into the same toggle broadcast as
        // the title button, so the current page leaves edit mode, and the key is consumed. For
        // example, on tab 3 "article" reaches the column "2" fragment. isEditMode is cleared here
        // without waiting for collection_close.
        if (isEditMode) {
            switch (currentPosition) {
                case 0:
                    sendBroadcast(new Intent("book"));
                    break;
                case 1:
                    sendBroadcast(new Intent("periodical"));
                    break;
                case 2:
                    sendBroadcast(new Intent("newspaper"));
                    break;
                case 3:
                    sendBroadcast(new Intent("article"));
                    break;
                case 4:
                    sendBroadcast(new Intent("video"));
                    break;
            }
            isEditMode = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilt on every state change so the right text follows isEditMode. The listener reads
     * currentPosition at click time, so it always targets the tab shown then.
     */
    private void updateTopBar() {
        TitleBar.setupTitleWithRightText(this, "我的收藏", isEditMode ? "取消" : "编辑", false, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Actions follow the columnIds order: book→"1", periodical→"5", newspaper→"4",
                // article→"2", video→"3". Only the fragment with the matching column reacts.
                switch (currentPosition) {
                    case 0:
                        Intent intent = new Intent("book");
                        sendBroadcast(intent);
                        break;
                    case 1:
                        intent = new Intent("periodical");
                        sendBroadcast(intent);
                        break;
                    case 2:
                        intent = new Intent("newspaper");
                        sendBroadcast(intent);
                        break;
                    case 3:
                        intent = new Intent("article");
                        sendBroadcast(intent);
                        break;
                    case 4:
                        intent = new Intent("video");
                        sendBroadcast(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * The title changes only in response to the fragment's reply. If a toggle is refused because
     * the list is empty, no reply is sent and the title stays as it was.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "collection_open":
                    isEditMode = true;
                    updateTopBar();
                    break;
                case "collection_close":
                    isEditMode = false;
                    updateTopBar();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
