/*
 * Detail screen for one periodical or newspaper source, opened through start with a serialized
 * MediaBean. onCreate reads that bean and derives sourceName from it. initViews then builds the
 * title bar, a header chosen by column type ("4" uses the newspaper layout, anything else the
 * periodical layout) and the issue list. initDatas fills the header and asks ColumnDetailPresenter
 * to load issues and check favorite status. The presenter answers through showMediaList,
 * showBookInfo, onCollectionAdded and onCollectionRemoved. The last three update the shared
 * collected and collectionId fields and rebuild the collect button.
 */
package com.bellelio.app.bookstore.ui.periodical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.contract.DetailContract;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.BookInfoBean;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.presenter.ColumnDetailPresenter;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.periodical.adapter.PeriodicalDetailAdapter;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.utils.ImageCache;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PeriodicalDetailActivity extends BaseActivity<ColumnDetailPresenter> implements DetailContract.ColumnViewContract {
    @BindView(R.id.load_main_layout)
    XRecyclerView xRecyclerView;

    private TextView titleText, readCountText, periodsText;
    private ImageView posterImage;
    /**
     * Read count from showBookInfo, sent as the "playback" value when a favorite is added. It
     * stays "0" until that callback arrives.
     */
    private String playbackCount = "0";
    /**
     * Issues accumulated across pages. The adapter is handed this same list, and the read-now
     * button opens its first entry.
     */
    private ArrayList<MediaBean> mediaList = new ArrayList<>();
    private PeriodicalDetailAdapter adapter;
    /**
     * initViews reads columnType without a null check, so the activity must be launched with
     * extras, as start does. When extras lack the bean, an empty MediaBean is used instead.
     */
    private MediaBean mediaBean;
    /**
     * Together with collectionId this decides the collect button's action: collected with a
     * non-zero id removes that favorite, and any other state adds a new one.
     */
    private boolean collected;
    private int collectionId;
    /**
     * Name the favorite is keyed on and the title bar text: paper_name for column type "4",
     * periodicalSource otherwise.
     */
    private String sourceName;

    public static void start(Context context, MediaBean mediaBean) {
        Intent intent = new Intent(context, PeriodicalDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaBean", mediaBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mediaBean = (MediaBean) extras.getSerializable("mediaBean");
            if (mediaBean != null) {
                if ("4".equals(mediaBean.columnType)) {
                    sourceName = mediaBean.paper_name;
                } else {
                    sourceName = mediaBean.periodicalSource;
                }
            } else {
                mediaBean = new MediaBean();
            }
        }
        // initViews must run before initDatas, because initDatas writes into the header views that
        // initViews creates.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_periodical;
    }

    @Override
    protected void initViews() {
        // Called again after every collection change, so the title bar always reflects the current
        // collected flag.
        setupCollectButton();
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.removeAllHeaderViews();
        // Pull-to-refresh is off. Paging happens only through load-more, which repeats the
        // presenter call with isLoadMore true.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (mediaBean != null) {
                    mPresenter.loadColumn(mediaBean, true);
                }
            }
        });

        View headerView;
        TextView readNowText;

        // Only the newspaper header has its image area resized, through adjustImageSize.
        if ("4".equals(mediaBean.columnType)) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.newspaper_detail_header_layout, null);
            posterImage = headerView.findViewById(R.id.newspaper_detail_poster_image);
            adjustImageSize(headerView.findViewById(R.id.newspaper_image_view), posterImage);
            titleText = headerView.findViewById(R.id.newspaper_detail_title);
            readNowText = headerView.findViewById(R.id.newspaper_detail_read_now_text);
            periodsText = headerView.findViewById(R.id.newspaper_detail_periods_text);
            readCountText = headerView.findViewById(R.id.newspaper_detail_read_count_text);
        } else {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.periodical_detail_header_layout, null);
            posterImage = headerView.findViewById(R.id.periodical_detail_poster_image);
            titleText = headerView.findViewById(R.id.periodical_detail_title);
            readNowText = headerView.findViewById(R.id.periodical_detail_read_now_text);
            periodsText = headerView.findViewById(R.id.periodical_detail_periods_text);
            readCountText = headerView.findViewById(R.id.periodical_detail_read_count_text);
        }

        readNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first page arrives, or when it was empty, the button only shows a
                // toast.
                if (CollectionUtils.isListEmpty(mediaList)) {
                    showToast("当前期刊下，无数据");
                } else {
                    Intent intent = new Intent(mContext, PeriodicalListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaBean", mediaList.get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        xRecyclerView.addHeaderView(headerView);

        adapter = new PeriodicalDetailAdapter(mContext);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (object != null) {
                    MediaBean bean = (MediaBean) object;
                    Intent intent = new Intent(mContext, PeriodicalListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaBean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupCollectButton() {
        // The click handler reads the fields at click time, so each rebuild picks up the latest
        // collected, collectionId and playbackCount values.
        TitleBar.setupCollectTitle(this, sourceName, collected, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaBean != null && !TextUtils.isEmpty(sourceName)) {
                    // The remove path needs both the flag and a known id. If collected is true but
                    // the id is 0, the add branch runs instead.
                    if (collected && collectionId != 0) {
                        mPresenter.removeFavorite(String.valueOf(collectionId));
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("userid", ReaderApplication.getInstance().user.id);
                        map.put("columntype", mediaBean.columnType);
                        map.put("cover", mediaBean.cover);
                        map.put("name", sourceName);
                        // fileid carries the same sourceName as name, so the favorite is
                        // identified by the source name.
                        map.put("fileid", sourceName);
                        map.put("describe", "");
                        map.put("playback", playbackCount);
                        map.put("type", "0");
                        map.put("edition", UserUtils.getAccId(mContext));
                        mPresenter.addFavorite(map);
                    }
                }
            }
        }, null);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initDatas() {
        if (mediaBean != null) {
            if ("4".equals(mediaBean.columnType)) {
                titleText.setText(mediaBean.paper_name);
                // Newspapers show the date digits derived from lastedDate, while periodicals show
                // their lasted text as is.
                periodsText.setText("更新至" + DateUtils.getDateDigits(mediaBean.lastedDate) + "日");
            } else {
                titleText.setText(mediaBean.periodicalSource);
                periodsText.setText("更新至" + mediaBean.lasted);
            }
            ImageCache.displayRoundImage(mContext, mediaBean.cover, posterImage, R.mipmap.default_detail_periodical_icon);
            // The first page load and the favorite check start together. Their results arrive
            // separately in showMediaList and showBookInfo.
            mPresenter.loadColumn(mediaBean, false);
            mPresenter.checkFavorite(mediaBean.columnType, sourceName);
        }
    }

    @Override
    protected void initInjector() {
        mPresenter = new ColumnDetailPresenter(mContext);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showMediaList(ArrayList<MediaBean> list, boolean isLoadMore) {
        // The loading indicator is ended before any branch, so it stops even when the page is
        // empty.
        xRecyclerView.refreshComplete();
        // A first load (isLoadMore false) replaces the list, and a load-more appends to it. An
        // empty load-more marks the end of paging, and an empty first load shows a toast.
        if (!isLoadMore) {
            mediaList.clear();
        }
        if (!CollectionUtils.isListEmpty(list)) {
            mediaList.addAll(list);
        } else {
            if (isLoadMore) {
                xRecyclerView.noMoreLoading();
            } else {
                showToast("暂无数据");
            }
        }
        adapter.setData(mediaList);

        // After a first load only, the period text falls back to the first issue's lasted when the
        // source bean had none. For type "5" that means an empty lasted; for type "4" it means a
        // lastedDate of 0.
        if (!isLoadMore) {
            if (!CollectionUtils.isListEmpty(mediaList)) {
                if ("5".equals(mediaBean.columnType) && TextUtils.isEmpty(mediaBean.lasted)) {
                    periodsText.setText("更新至" + mediaList.get(0).lasted);
                } else if ("4".equals(mediaBean.columnType) && 0 == mediaBean.lastedDate) {
                    periodsText.setText("更新至" + mediaList.get(0).lasted);
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showBookInfo(BookInfoBean bookInfoBean) {
        if (bookInfoBean != null) {
            playbackCount = bookInfoBean.readreCount;
            readCountText.setText(bookInfoBean.readreCount + "阅读");
            // Any value other than "0", including null, counts as collected.
            collected = !"0".equals(bookInfoBean.whetherCollection);
            collectionId = bookInfoBean.collectionId;
            setupCollectButton();
        }
    }

    @Override
    public void onCollectionAdded(int collectionId) {
        showToast("收藏成功");
        collected = true;
        this.collectionId = collectionId;
        setupCollectButton();
        // The change is posted on RxBus for subscribers: type "5" posts code 10013, type "4" posts
        // 10014, and other types post nothing.
        if ("5".equals(mediaBean.columnType)) {
            RxBus.getInstance().post(new BusEvent(10013, "addPeriodicalToCollection"));
        } else if ("4".equals(mediaBean.columnType)) {
            RxBus.getInstance().post(new BusEvent(10014, "addNewspaperToCollection"));
        }
    }

    @Override
    public void onCollectionRemoved() {
        showToast("移除收藏成功");
        collected = false;
        // Resetting the id to 0 makes the next tap take the add branch.
        collectionId = 0;
        setupCollectButton();
        if ("5".equals(mediaBean.columnType)) {
            RxBus.getInstance().post(new BusEvent(10013, "removePeriodicalToCollection"));
        } else if ("4".equals(mediaBean.columnType)) {
            RxBus.getInstance().post(new BusEvent(10014, "removeNewspaperToCollection"));
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Sizes the banner area to the full screen width and a quarter of that height. The poster gets
     * the screen width minus 80 dp, at a 5:1 ratio. Example: a 1080 px screen where 80 dp is 240
     * px gives a 1080×270 banner and an 840×168 poster. Both views must sit in RelativeLayout
     * parents for the casts to succeed.
     */
    private void adjustImageSize(View view, ImageView posterImage) {
        RelativeLayout.LayoutParams bgaParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int sHeight = AppInfo.screenWidth / 4;
        bgaParams.width = AppInfo.screenWidth;
        bgaParams.height = sHeight;
        view.setLayoutParams(bgaParams);

        int pWidth = AppInfo.screenWidth - AppUtils.dipToPxInt(mContext, 80);
        int pHeight = pWidth / 5;

        RelativeLayout.LayoutParams posterParams = (RelativeLayout.LayoutParams) posterImage.getLayoutParams();
        posterParams.width = pWidth;
        posterParams.height = pHeight;
        posterImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        posterImage.setLayoutParams(posterParams);
    }
}
