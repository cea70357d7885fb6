/*
 * Shows the user's bookshelf as a three-column pull-to-refresh grid with a trailing "add" tile, a
 * footer that counts books, and an edit mode for choosing books to remove. BookshelfPresenter
 * loads data and reports back through showBooks, onRemoveSucceeded and the loading and message
 * methods. Bus events coming in trigger a reload (10003) or a removal (10002). The fragment posts
 * code 100 with the edit flag on every edit-mode change, and code 101 from the footer button.
 * bookList, isEditMode and selectedBooks are shared by all these paths.
 */
package com.bellelio.app.bookstore.ui.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.BookshelfContract;
import com.bellelio.app.bookstore.base.BaseFragment;
import com.bellelio.app.bookstore.bean.BookBean;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.presenter.BookshelfPresenter;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.book.adapter.BookShelfAdapter;
import com.bellelio.app.bookstore.ui.home.ClassifyChildActivity;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.PreferenceUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class BookshelfFragment extends BaseFragment<BookshelfPresenter> implements View.OnClickListener, BookshelfContract.BookshelfView {
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    /**
     * True while the tiles show selection state. The edit button toggles it; the back key and a
     * successful removal clear it.
     */
    private boolean isEditMode;
    private ArrayList<BookBean> bookList = new ArrayList<>();
    /**
     * Books ticked in edit mode. The check callback keeps it free of duplicates, and setEditMode
     * empties it whenever edit mode ends.
     */
    private ArrayList<BookBean> selectedBooks = new ArrayList<>();

    private BookShelfAdapter adapter;

    @BindView(R.id.bookshelf_edit_btn)
    TextView mTitleEditText;

    /**
     * Inflated once in initViews. It is hidden while in edit mode and shown again when edit mode
     * ends.
     */
    private View footerView;
    private TextView countText;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Created in onViewCreated, so each new view gets its own subscription. It is registered
        // under this fragment so that onDestroyView can end it.
        Disposable subscription = RxBus.getInstance().subscribe(BusEvent.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBusEvent((BusEvent) o);
            }

            public void onBusEvent(BusEvent event) throws Exception {
                if (event != null) {
                    switch (event.getCode()) {
                        // 刷新书架
                        case 10003:
                            // false reloads from the first page, and showBooks rebuilds bookList
                            // from scratch.
                            mPresenter.loadBookshelf(false);
                            break;
                        // 移除选中的图书
                        case 10002:
                            // With nothing selected, only a toast is shown and no remove request
                            // goes out.
                            if (CollectionUtils.isArrayListEmpty(selectedBooks)) {
                                showToast("请选择需要移除的图书");
                            } else {
                                // Joins ids with commas and no trailing comma. For example,
                                // selected ids 7, 12 and 30 give "7,12,30".
                                StringBuilder bookIds = new StringBuilder();
                                for (int i = 0; i < selectedBooks.size(); i++) {
                                    bookIds.append(selectedBooks.get(i).id);
                                    if (i != selectedBooks.size() - 1) {
                                        bookIds.append(",");
                                    }
                                }
                                mPresenter.removeBook(bookIds.toString());
                            }
                            break;
                    }
                }
            }
        });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscriptions added for this fragment, so bus events stop reaching a destroyed
        // view.
        RxBus.getInstance().unsubscribe(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests the first page. Its result replaces whatever bookList held.
        mPresenter.loadBookshelf(false);
    }

    @Override
    protected void initInjector() {
        mPresenter = new BookshelfPresenter();
    }

    @Override
    protected void initViews() {
        // Three columns per row, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLayoutManager);
        xRecyclerView.addItemDecoration(new com.example.xrecyclerview.b(20));
        xRecyclerView.setPullRefreshEnabled(true);
        // Load-more starts off. The first pull-to-refresh turns it on, and an empty load-more
        // result turns it off again.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadBookshelf(false);
                xRecyclerView.setLoadingMoreEnabled(true);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadBookshelf(true);
            }
        });
        // Inflated with no parent because it is handed to the recycler view rather than attached
        // here.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_bookshelf_footer, null);
        countText = footerView.findViewById(R.id.bookshelf_count_text);
        // The go-circle button is wired directly to this fragment, so its clicks reach onClick
        // without the binding class.
        footerView.findViewById(R.id.bookshelf_go_circle_btn).setOnClickListener(this);
        xRecyclerView.a(footerView, true);
        // Mirrors each tile's isSelected flag into selectedBooks. The contains checks prevent
        // duplicates and make a repeated untick harmless.
        adapter = new BookShelfAdapter(mContext, new BookShelfAdapter.OnBookCheckListener() {
            @Override
            public void onBookChecked(BookBean bookBean) {
                if (bookBean.isSelected) {
                    if (!selectedBooks.contains(bookBean)) {
                        selectedBooks.add(bookBean);
                    }
                } else {
                    if (selectedBooks.contains(bookBean)) {
                        selectedBooks.remove(bookBean);
                    }
                }
            }
        });
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // 编辑模式下不响应点击
                if (!isEditMode && item != null) {
                    // 添加书架
                    BookBean bookBean = (BookBean) item;
                    // The non-zero check and the icon match single out the placeholder tile built
                    // in showBooks. Tapping it opens the category list for the column id saved in
                    // preferences, falling back to "1".
                    if (bookBean.addImageId != 0 && bookBean.addImageId == R.mipmap.book_shelf_add_book_icon) {
                        ClassifyChildActivity.start(mContext, "1", PreferenceUtils.getString(mContext, "book_column_id", "1"), null, -1);
                    } else {
                        // 书籍详情页
                        Intent detailIntent = new Intent(mContext, BookDetailActivity.class);
                        // The detail screen is keyed by fileId, while removal uses id.
                        detailIntent.putExtra("bookId", bookBean.fileId);
                        startActivity(detailIntent);
                    }
                }
            }
        });
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mPresenter.loadBookshelf(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBooks(ArrayList<BookBean> list, boolean isLoadMore) {
        // Stops the refresh indicator for first-page and load-more results alike, before the list
        // changes.
        xRecyclerView.refreshComplete();
        // A first-page result replaces the list and appends a fresh placeholder tile. The tile is
        // therefore last, even when the server returns no books.
        if (!isLoadMore) {
            bookList.clear();
            if (!CollectionUtils.isArrayListEmpty(list)) {
                bookList.addAll(list);
            }
            BookBean addBookBean = new BookBean();
            addBookBean.addImageId = R.mipmap.book_shelf_add_book_icon;
            addBookBean.title = "添加书架";
            bookList.add(addBookBean);
        } else {
            if (!CollectionUtils.isArrayListEmpty(list)) {
                // Inserts before the placeholder. For example, 4 books plus the tile (size 5) with
                // 2 new books inserts at index 4, which leaves the tile at index 6.
                bookList.addAll(bookList.size() - 1, list);
            }
        }
        // An empty load-more page means there is nothing further, so load-more is switched off.
        if (isLoadMore && CollectionUtils.isArrayListEmpty(list)) {
            //没有更多的数据
            xRecyclerView.setLoadingMoreEnabled(false);
            xRecyclerView.a(footerView, true);
        }
        // The count leaves out the placeholder. A list of size 1 means no books, and 6 entries
        // means 5 books.
        if (CollectionUtils.isArrayListEmpty(bookList) || bookList.size() <= 1) {
            countText.setText("书架中暂无图书");
        } else {
            countText.setText("书架中" + (bookList.size() - 1) + "本书");
        }
        adapter.setData(bookList);
    }

    @Override
    public void onRemoveSucceeded() {
        // Resets the edit state the same way the edit button and the back key do. It then reloads
        // the first page so the removed books disappear.
        showToast("移除书架成功");
        selectedBooks.clear();
        isEditMode = false;
        RxBus.getInstance().post(new BusEvent(100, false));
        mTitleEditText.setText("编辑");
        footerView.setVisibility(View.VISIBLE);
        setEditMode(false);
        // 重新加载书架数据
        mPresenter.loadBookshelf(false);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @OnClick({R.id.bookshelf_edit_btn, R.id.bookshelf_logo_btn})
    @Override
    public void onClick(View v) {
        BusEvent busEvent;
        switch (v.getId()) {
            case R.id.bookshelf_logo_btn:
                ((MainActivity) getActivity()).showHomeTab();
                break;
            case R.id.bookshelf_edit_btn:
                // A size of 1 means only the placeholder remains, so editing is refused.
                if (CollectionUtils.isArrayListEmpty(bookList) || bookList.size() == 1) {
                    showToast("当前书架为空，不可编辑");
                } else {
                    isEditMode = !isEditMode;
                    if (isEditMode) {
                        busEvent = new BusEvent(100, true);
                        mTitleEditText.setText("取消");
                        footerView.setVisibility(View.GONE);
                    } else {
                        busEvent = new BusEvent(100, false);
                        mTitleEditText.setText("编辑");
                        footerView.setVisibility(View.VISIBLE);
                    }
                    // Tiles and texts are updated before the event is posted.
                    setEditMode(isEditMode);
                    RxBus.getInstance().post(busEvent);
                }
                break;
            case R.id.bookshelf_go_circle_btn:
                RxBus.getInstance().post(new BusEvent(101, null));
                break;
        }
    }

    /**
     * Sets the edit flag on every entry, placeholder included. When leaving edit mode it also
     * clears each isSelected, then hands the list back to the adapter.
     */
    private void setEditMode(boolean isEditMode) {
        // Leaving edit mode drops the selection, so a later removal takes only what is ticked then.
        if (!isEditMode) {
            selectedBooks.clear();
        }
        for (int i = 0; i < bookList.size(); i++) {
            BookBean bookBean = bookList.get(i);
            bookBean.isEdit = isEditMode;
            if (!isEditMode) {
                bookBean.isSelected = false;
            }
        }
        adapter.setData(bookList);
    }

    /**
     * Returns true only for a back press during edit mode, after leaving edit mode as the edit
     * button would. For any other key or state it returns false and changes nothing.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
            // 取消编辑状态
            mTitleEditText.setText("编辑");
            footerView.setVisibility(View.VISIBLE);
            // isEditMode is true on this path, so the toggle sets it to false.
            isEditMode = !isEditMode;
            setEditMode(isEditMode);
            RxBus.getInstance().post(new BusEvent(100, false));
            result = true;
        }
        return result;
    }
}
