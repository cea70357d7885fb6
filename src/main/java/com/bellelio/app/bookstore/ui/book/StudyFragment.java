/*
 * Shows a study screen with a column menu and, in a frame beside it, one StudyView for the chosen
 * column. loadData reads the column list from JSON cached in preferences. It asks
 * MediaListPresenter instead when that cache is empty or parses to no items. Either way,
 * showMenuList then selects the first column. A StudyView is built the first time its column is
 * chosen, cached in navigateMap by numeric column id, and swapped into the frame on later choices.
 * idList records those ids so that onDestroyView can call onDestroy on each view.
 */
package com.bellelio.app.bookstore.ui.book;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ColumnContract;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.ColumnBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.presenter.MediaListPresenter;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.book.adapter.StudyMenuListAdapter;
import com.bellelio.app.bookstore.ui.book.view.StudyView;
import com.bellelio.app.bookstore.ui.home.SearchActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.JsonUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;

import java.util.ArrayList;

public class StudyFragment extends BaseFragment<MediaListPresenter> implements AdapterView.OnItemClickListener, ColumnContract.MediaListView {
    @BindView(R.id.study_column_listView)
    ListView menuListView;

    @BindView(R.id.content_frame)
    FrameLayout frameLayout;

    private StudyMenuListAdapter menuListAdapter;
    private ArrayList<ColumnBean> menuList = new ArrayList<>();
    /**
     * Numeric id of the selected column. If a column's id fails to parse, this keeps its previous
     * value, which is 0 at first.
     */
    private int currentId;
    /**
     * Caches one StudyView per column id, so switching back to a column reuses its view instead of
     * building a new one.
     */
    private SparseArray<StudyView> navigateMap = new SparseArray();
    /**
     * Ids of the created views in creation order. onDestroyView walks this list to reach each
     * cached view.
     */
    private ArrayList<Integer> idList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (TextUtils.isEmpty(PreferenceUtils.getString(mContext, "home_column_list", ""))) {
            mPresenter.loadColumnMenu();
        } else {
            ArrayList<ColumnBean> columnList = (ArrayList<ColumnBean>) JsonUtils.fromJsonArray(PreferenceUtils.getString(mContext, "home_column_list", ""), ColumnBean.class);
            // A cache that parses to a null or empty list counts as missing, so the presenter is
            // asked again.
            if (CollectionUtils.isArrayListEmpty(columnList)) {
                mPresenter.loadColumnMenu();
            } else {
                showMenuList(columnList);
            }
        }
    }

    @Override
    protected void initInjector() {
        mPresenter = new MediaListPresenter(mContext);
    }

    @Override
    protected void initViews() {
        menuListAdapter = new StudyMenuListAdapter(mContext);
        menuListView.setAdapter(menuListAdapter);
        menuListView.setOnItemClickListener(this);
        menuListAdapter.setList(menuList);
        // Drops StudyViews cached for any earlier view, and their ids.
        navigateMap.clear();
        idList.clear();
    }

    @Override
    public void showMenuList(ArrayList<ColumnBean> list) {
        menuList.clear();
        if (!CollectionUtils.isArrayListEmpty(list)) {
            menuList.addAll(list);
        }
        menuListAdapter.setList(list);
        // Only a non-empty list selects anything. The first column is marked checked, and its view
        // is built, cached and shown.
        if (!CollectionUtils.isArrayListEmpty(menuList) && menuList.size() > 0) {
            try {
                // For example, id "12" gives 12. A non-numeric id leaves currentId unchanged and
                // only prints the stack trace.
                currentId = Integer.parseInt(menuList.get(0).id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ColumnBean currentBean = menuList.get(0);
            currentBean.isCheck = true;
            menuListAdapter.notifyDataSetChanged();
            StudyView studyView = new StudyView(mContext, currentBean.id, currentBean.columnType, currentBean.hasChild);
            idList.add(currentId);
            navigateMap.put(currentId, studyView);
            showStudyView(currentId);
        }
    }

    private void showStudyView(int columnId) {
        // The frame holds one StudyView at a time. The previous one is detached but stays cached
        // in navigateMap.
        frameLayout.removeAllViews();
        frameLayout.addView(navigateMap.get(columnId));
    }

    @Override
    public void showContentList(ArrayList<MediaBean> list, boolean isLoadMore) {
        // 接口要求实现，此处无需处理
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position past the end of the menu list is ignored.
        if (!CollectionUtils.isArrayListEmpty(menuList) && menuList.size() > position) {
            ColumnBean currentBean = menuList.get(position);
            // Clicking the column that is already checked does nothing, so its view is neither
            // rebuilt nor re-added.
            if (!currentBean.isCheck) {
                // Unchecks every column before checking the clicked one, so exactly one stays
                // checked.
                for (int i = 0; i < menuList.size(); i++) {
                    menuList.get(i).isCheck = false;
                }
                currentBean.isCheck = true;
                menuListAdapter.notifyDataSetChanged();
                try {
                    currentId = Integer.parseInt(currentBean.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (navigateMap.get(currentId) != null) {
                    showStudyView(currentId);
                } else {
                    StudyView studyView = new StudyView(mContext, currentBean.id, currentBean.columnType, currentBean.hasChild);
                    navigateMap.put(currentId, studyView);
                    idList.add(currentId);
                    showStudyView(currentId);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only views whose ids are in idList receive onDestroy. An id with no cached view is
        // skipped.
        for (int i = 0; i < idList.size(); i++) {
            int columnId = idList.get(i);
            StudyView studyView = navigateMap.get(columnId);
            if (studyView != null) {
                studyView.onDestroy();
            }
        }
    }

    @OnClick({R.id.common_title_left, R.id.common_title_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left:
                ((MainActivity) getActivity()).showHomeTab();
                break;
            case R.id.common_title_right:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
        }
    }

}
