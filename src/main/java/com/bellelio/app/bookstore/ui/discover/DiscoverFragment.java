/*
 * Hosts two tabs, a special-activity page and the book-circle feed, in a ViewPager linked to a
 * TabLayout, opening on the circle tab. The publish button shows only while the circle page is
 * selected and opens PublishDynamicActivity; the logo button asks the hosting MainActivity to show
 * its home tab.
 */
package com.bellelio.app.bookstore.ui.discover;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.b;

/*
 * 发现fragment
 */
public class DiscoverFragment extends BaseFragment {

    @BindView(R.id.discover_view_pager)
    ViewPager viewPager;
    @BindView(R.id.discover_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.discover_title_publish)
    View mPublishBtn;
    private String[] titles = {"专题活动", "书友圈"};

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initViews() {
        // Queued on the TabLayout so the indicator and text colours are applied on a later pass of
        // the main thread, after initViews returns.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 35, 35);
                tabLayout.setTabTextColors(b.a().a(R.color.discover_tab_normal_text_color), b.a().a(R.color.white));
            }
        });
        ArrayList<String> titleArrays = new ArrayList<>();
        Collections.addAll(titleArrays, titles);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new SpecialFragment());
        fragmentList.add(new CircleFragment());
        viewPager.setAdapter(new FragmentListPagerAdapter(this.getChildFragmentManager(), fragmentList, titleArrays));
        // With only two pages, a limit of 1 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // The page listener is added after this call, so onPageSelected does not run for the
        // starting page; the publish button's initial visibility comes from the layout.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) mPublishBtn.setVisibility(View.VISIBLE);
                else mPublishBtn.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.discover_logo_btn, R.id.discover_title_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discover_logo_btn:
                ((MainActivity) getActivity()).showHomeTab();
                break;
            case R.id.discover_title_publish:
                startActivity(new Intent(mContext, PublishDynamicActivity.class));
                break;
            default:
                break;
        }
    }
}
