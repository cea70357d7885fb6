/*
 * Message center screen with two tabs, each a MessageFragment in a ViewPager linked to the
 * TabLayout: the first tab loads type "2" and the second loads type "1".
 */
package com.bellelio.app.bookstore.ui.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.ui.adapter.FragmentListPagerAdapter;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.b;

public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.common_view_pager)
    ViewPager viewPager;
    @BindView(R.id.common_tabLayout)
    TabLayout tabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamicAddView(tabLayout, "tabLayoutIndicator", R.color.tab_indicator_color);
        // initViews is called here directly, so the bound tabLayout and viewPager must already be
        // set when super.onCreate returns.
        initViews();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.common_tab_viewpager_layout;
    }


    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "消息中心", R.mipmap.common_back_icon, false, true);
        // Posted so that the indicator and text colors are applied on a later pass of the message
        // queue, after layout.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 50, 50);
                tabLayout.setTabTextColors(getResources().getColor(R.color.black_252525_color), b.a().a(R.color.tab_selected_text_color));
            }
        });

        // Titles line up with the fragments below by position.
        String[] arrays = new String[]{"机构", "系统"};
        ArrayList<String> titleList = new ArrayList<String>(2);
        Collections.addAll(titleList, arrays);
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(MessageFragment.newInstance("2"));
        fragments.add(MessageFragment.newInstance("1"));
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, titleList));
        // With two pages, a limit of 1 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {

    }
}
