/*
 * Hosts the shared-resources screen as two tabs over a ViewPager: "图书" shows SharedFragment type
 * "1" and "视听" shows type "3". Each fragment creates its own presenter and loads its own list, so
 * the activity keeps no data of its own.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

public class SharedResourceActivity extends BaseActivity {

    @BindView(R.id.common_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.common_view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having already bound tabLayout; registers it under
        // "tabLayoutIndicator" with R.color.tab_indicator_color.
        dynamicAddView(tabLayout, "tabLayoutIndicator", R.color.tab_indicator_color);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_tab_viewpager_layout;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "共享资源", 0, false, true);

        // Posted so it runs later on the UI thread, after setupWithViewPager below has created the
        // tabs.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 50, 50);
                tabLayout.setTabTextColors(ContextCompat.getColor(SharedResourceActivity.this, R.color.black_252525_color), b.a().a(R.color.tab_selected_text_color));
            }
        });
        String[] titlesArray = {"图书", "视听"};
        ArrayList<String> titles = new ArrayList<>(2);
        Collections.addAll(titles, titlesArray);
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(SharedFragment.newInstance("1"));
        fragments.add(SharedFragment.newInstance("3"));
        // Titles and fragments are paired by index, so both lists must stay in the same order.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps the neighbouring fragment alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * No presenter is created here.
     */
    @Override
    protected void initInjector() {
    }

}
