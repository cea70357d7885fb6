/*
 * A container that inflates its own loading, failed and empty layouts, and switches between them
 * and an optional main content view according to a load state. Callers pass one of the STATE_
 * constants to showLayoutByLoadDataState. The view for that state is shown and the others are set
 * GONE. A tap on the failed layout is always forwarded to the single RefreshListener, and a tap on
 * the empty layout only while onclickEnabled is true. The image and text setters change one shared
 * icon and one shared message view.
 */
package com.bellelio.app.bookstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.utils.AppUtils;

public class LoadDataLayout extends LinearLayout implements View.OnClickListener {
    public static final int STATE_LOAD_DATA = 0;//加载数据中
    public static final int STATE_LOAD_DATA_SUCCESS = 1;//加载数据成功
    public static final int STATE_LOAD_DATA_NO_CONTENT = 2;//无数据为空
    public static final int STATE_LOAD_DATA_FAILED = 3;//加载数据失败
    public static final int STATE_NET_ERROR = 4;//网络异常

    /**
     * Read on every tap: false makes the empty layout ignore taps, while the failed layout still
     * refreshes.
     */
    public boolean onclickEnabled = true;

    private View loadingLayout, loadFailedLayout, loadEmptyLayout;
    /**
     * Optional content view supplied through setMainLayout; every state switch hides or shows it,
     * and a null one is skipped.
     */
    private View mainLayout;

    private Context mContext;
    private RefreshListener onLoadFailedRefreshClickListener;
    private TextView mTextView;
    private ImageView mImageView;

    public LoadDataLayout(Context context) {
        super(context);
        mContext = context;
        createView();
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
    }

    private void createView() {
        // Inflating with this as root adds the layout as children; it must run before initViews,
        // which looks them up.
        inflate(mContext, R.layout.common_loading_data_layout, this);
        initViews();
        bindListener();
    }


    @Override
    public void onClick(View v) {
        // Only the failed and empty layouts get this listener, so no other view reaches here.
        if (v.getId() == R.id.layout_load_data_failed) {
            if (onLoadFailedRefreshClickListener != null) {
                onLoadFailedRefreshClickListener.onRefresh();
            }
        } else if (v.getId() == R.id.layout_load_data_empty) {
            if (onclickEnabled) {
                if (onLoadFailedRefreshClickListener != null) {
                    onLoadFailedRefreshClickListener.onRefresh();
                }
            }
        }
    }

    /**
     * 根据加载数据的状态显示不同布局
     */
    public void showLayoutByLoadDataState(int state) {
        // A value outside 0 to 4 matches no case and leaves every visibility unchanged.
        switch (state) {
            case STATE_LOAD_DATA://等待加载数据
                loadingLayout.setVisibility(View.VISIBLE);
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.GONE);
                }
                loadFailedLayout.setVisibility(View.GONE);
                loadEmptyLayout.setVisibility(View.GONE);
                break;
            // Success with no main layout set hides all three status views and shows nothing.
            case STATE_LOAD_DATA_SUCCESS:
                loadingLayout.setVisibility(View.GONE);
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.VISIBLE);
                }
                loadFailedLayout.setVisibility(View.GONE);
                loadEmptyLayout.setVisibility(View.GONE);
                break;
            case STATE_LOAD_DATA_NO_CONTENT:
                loadingLayout.setVisibility(View.GONE);
                loadFailedLayout.setVisibility(View.GONE);
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.GONE);
                }
                loadEmptyLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_LOAD_DATA_FAILED:
            // A network error shares the failed layout, so both states show the same
            // tap-to-refresh view.
            case STATE_NET_ERROR:
                loadingLayout.setVisibility(View.GONE);
                loadEmptyLayout.setVisibility(View.GONE);
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.GONE);
                }
                loadFailedLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void initViews() {
        loadingLayout = findViewById(R.id.layout_load_data);
        loadFailedLayout = findViewById(R.id.layout_load_data_failed);
        loadEmptyLayout = findViewById(R.id.layout_load_data_empty);
        mImageView = findViewById(R.id.m00_load_data_failed_defailt_icon);
        mTextView = findViewById(R.id.m00_txt_load_failed_next_operate);
    }

    /**
     * Writes the same text view as setImageAndText, so whichever is called last decides the
     * message.
     */
    public void setNoContentTxt(String content) {
        mTextView.setText(content);
    }

    public void setImageAndText(int resId, String content) {
        if (null != mImageView) {
            // A resId of 0 or below keeps the current icon, so passing 0 changes only the text.
            if (resId > 0) {
                mImageView.setImageResource(resId);
            }
        }
        if (null != mTextView) {
            content = AppUtils.nullToEmpty(content);
            mTextView.setText(content);
        }
    }

    public void setImageVisibility() {
        if (null != mImageView) {
            mImageView.setVisibility(VISIBLE);
        }
    }

    protected void bindListener() {
        loadFailedLayout.setOnClickListener(this);
        loadEmptyLayout.setOnClickListener(this);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null makes taps do nothing.
     */
    public void setOnLoadFailedRefreshClickListener(RefreshListener listener) {
        this.onLoadFailedRefreshClickListener = listener;
    }

    public interface RefreshListener {
        public abstract void onRefresh();
    }

    /**
     * Only stores the view; its visibility changes on the next showLayoutByLoadDataState call.
     */
    public void setMainLayout(View view) {
        this.mainLayout = view;
    }

}
