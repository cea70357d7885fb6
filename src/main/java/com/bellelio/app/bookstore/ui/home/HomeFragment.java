/*
 * Builds the home screen: a tab bar over a ViewPager with one page per column, plus search, menu
 * and message buttons. Columns come from a JSON list cached in preferences. When that cache is
 * missing or empty, the presenter loads the columns and calls showColumns, which runs initViews
 * again. A recommend tab is put first, and each other column gets a book page or a column page
 * depending on its type. While its view exists, the fragment listens on RxBus for event code 10004
 * to open a category screen.
 */
package com.bellelio.app.bookstore.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ColumnContract;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.presenter.ColumnListPresenter;
import com.bellelio.app.bookstore.ui.adapter.FragmentListPagerAdapter;
import com.bellelio.app.bookstore.ui.home.view.HomeMenuPopup;
import com.bellelio.app.bookstore.ui.message.MyMessageActivity;
import com.bellelio.app.bookstore.ui.ranking.RankingListActivity;
import com.bellelio.app.bookstore.ui.scancode.CaptureActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<ColumnListPresenter> implements ColumnContract.IColumnView {
    @BindView(R.id.home_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.home_view_pager)
    ViewPager viewPager;
    @BindView(R.id.home_menu_btn)
    ImageView mMenuBtn;

    private HomeMenuPopup menuPopup;
    /**
     * Filled either from the cached JSON, which replaces the instance, or by showColumns.
     * initViews reads it to build the pages.
     */
    private ArrayList<ColumnBean> columnList = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dynamicAddView(tabLayout, "tabLayoutIndicator", R.color.tab_indicator_color);
        // The fragment subscribes once the activity exists and unsubscribes in onDestroyView, so
        // each view lifetime holds one subscription registered under this fragment.
        subscribeEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unsubscribe(this);
    }

    private void subscribeEvents() {
        Disposable disposable = RxBus.getInstance().subscribe(BusEvent.class, new Consumer<BusEvent>() {
            @Override
            public void accept(BusEvent busEvent) throws Exception {
                handleEvent(busEvent);
            }

            public void handleEvent(BusEvent event) throws Exception {
                if (null != event) {
                    switch (event.getCode()) {
                        case 10004:{
                            // The payload is cast to MediaBean, and an empty type counts as "2".
                            // Types "2" and "4" open ClassifyNoChildActivity. Any other type opens
                            // ClassifyChildActivity, with null and -1 as its last two arguments.
                            MediaBean bean = (MediaBean) event.getData();
                            if(null != bean){
                                String type = bean.type;
                                type = TextUtils.isEmpty(type) ? "2" : type;
                                if("2".equals(type) || "4".equals(type)){
                                    ClassifyNoChildActivity.start(mContext, type, bean.columnId);
                                }else{
                                    ClassifyChildActivity.start(mContext, type, bean.columnId, null, -1);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        });
        // The disposable is stored under this fragment so that unsubscribe(this) in onDestroyView
        // can release it.
        RxBus.getInstance().addSubscription(this, disposable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initInjector() {
        mPresenter = new ColumnListPresenter(mContext);
    }

    @Override
    protected void initViews() {
        // Posted to the view's queue, so the colors are set on a later pass of the UI thread
        // rather than during initViews itself.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setTabTextColors(ContextCompat.getColor(tabLayout.getContext(), R.color.black_252525_color), solid.ren.skinlibrary.b.b.a().a(R.color.tab_selected_text_color));
            }
        });

        // A missing cache triggers a presenter load, and so does a cached string that parses to an
        // empty list. Either way the reply arrives through showColumns.
        if(TextUtils.isEmpty(PreferenceUtils.getString(mContext, "home_column_list", ""))){
            mPresenter.loadColumns();
        }else{
            columnList = (ArrayList<ColumnBean>) JsonUtils.fromJsonArray(PreferenceUtils.getString(mContext, "home_column_list", ""), ColumnBean.class);
            if(CollectionUtils.isListEmpty(columnList)){
                mPresenter.loadColumns();
            }else{
                ColumnBean columnBean = new ColumnBean();
                columnBean.id = "0";
                columnBean.title = "推荐";
                // The recommend tab with id "0" is inserted at index 0, so it is always the first
                // page.
                columnList.add(0, columnBean);

                // The count includes the recommend tab: five cached columns give six tabs and
                // fixed mode, while six give seven tabs and scrollable mode.
                if(columnList.size() > 6){
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }else{
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // setIndicator is posted so it runs on a later UI pass, after the
                            // fixed-mode tabs have been set up.
                            setIndicator(tabLayout, 12, 12);
                        }
                    });
                }

                showContent();
                List<Fragment> fragments = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for(int i=0; i<columnList.size(); i++){
                    ColumnBean bean = columnList.get(i);
                    // Each column's page type: id "0" gives RecommendFragment, columnType "1"
                    // gives BookFragment, and anything else gives ColumnFragment. Titles are added
                    // in the same order as the fragments, so tab labels line up with pages.
                    if("0".equals(bean.id)){
                        fragments.add(new RecommendFragment());
                    }else{
                        if("1".equals(bean.columnType)){
                            fragments.add(BookFragment.newInstance(bean.columnType, bean.id));
                        }else{
                            fragments.add(ColumnFragment.newInstance(bean.columnType, bean.id));
                        }
                    }
                    titles.add(bean.title);
                }

                viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments, titles));
                // Keeps one page on each side of the current one alive.
                viewPager.setOffscreenPageLimit(1);
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    /**
     * Column data is requested in initViews, so this hook does nothing.
     */
    @Override
    protected void loadData() {

    }

    @OnClick({R.id.home_search_btn, R.id.home_menu_btn, R.id.home_logo_btn, R.id.home_scanner_btn, R.id.home_ranking_list_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_btn:{
                startActivity(new Intent(mContext, SearchActivity.class));
            }
            break;

            case R.id.home_menu_btn:{
                // A new popup is created on every menu tap. Its listener dismisses the popup first
                // and then handles the chosen entry.
                menuPopup = new HomeMenuPopup(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menuPopup.dismiss();
                        switch(view.getId()){
                            case R.id.home_ranking_btn:{
                                startActivity(new Intent(mContext, RankingListActivity.class));
                            }
                            break;

                            case R.id.home_scanner_btn:{
                                // Without camera permission, a request is made with code 10, and
                                // the scanner opens from onRequestPermissionsResult once
                                // permission is granted.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
                                }else{
                                    startActivity(new Intent(mContext, CaptureActivity.class));
                                }
                            }
                            break;
                        }
                    }
                });
                menuPopup.showDropDown(mMenuBtn);
            }
            break;

            case R.id.home_logo_btn:{
                startActivity(new Intent(mContext, MyMessageActivity.class));
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (10 == requestCode) {
            // An empty result array counts as denied and shows the toast.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startActivity(new Intent(mContext, CaptureActivity.class));
            }else{
                Toast.makeText(mContext, "未获得拍照权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showColumns(ArrayList<ColumnBean> columnBeans) {
        // The previous columns are dropped first; a null or empty reply leaves the list empty
        // before initViews runs again.
        columnList.clear();
        if(!CollectionUtils.isListEmpty(columnBeans)){
            columnList.addAll(columnBeans);
        }
        // initViews decides again from the cached preference value, not from columnList, whether
        // to build the pages or request the columns.
        initViews();
    }
}
