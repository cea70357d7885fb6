/*
 * Screen titled 排行榜 with a back icon that hosts a RankingListFragment in the ranking_list_content
 * container. The fragment does all loading and display, so the RankingView callbacks, initInjector
 * and initDatas here are left empty and this class creates no presenter.
 */
package com.bellelio.app.bookstore.ui.ranking;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.RankingContract;
import com.bellelio.app.bookstore.presenter.RankingPresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.LogBean;
import com.bellelio.app.bookstore.utils.TitleBar;

import java.util.ArrayList;

public class RankingListActivity extends BaseActivity<RankingPresenter> implements
        RankingContract.RankingView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "排行榜", R.mipmap.common_back_icon, false, true);
        // replace removes any fragment already in the container, so the container holds one
        // RankingListFragment, not a stack of them.
        getSupportFragmentManager().beginTransaction().replace(R.id.ranking_list_content,
                new RankingListFragment()).commit();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onLoadError(String error) {

    }

    @Override
    public void showLogList(ArrayList<LogBean> list, boolean isLoadMore) {

    }
}
