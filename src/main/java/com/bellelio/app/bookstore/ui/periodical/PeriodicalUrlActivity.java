/*
 * Shows a PDF from a file path passed in the intent, reports one reading through ReadPagePresenter
 * and remembers the last page viewed. initInjector reads the intent extras into fields and builds
 * the presenter from them. initViews creates a PDFViewPager for the path, restores the saved page
 * and updates the page label as the user swipes, and initDatas sends the reading report. onDestroy
 * closes the pager's adapter and stores currentPage in preferences under a key built from the
 * path, which initViews reads back on the next open.
 */
package com.bellelio.app.bookstore.ui.periodical;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.PeriodicalContract;
import com.bellelio.app.bookstore.presenter.ReadPagePresenter;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;

/**
 * PDF阅读器
 */
public class PeriodicalUrlActivity extends BaseActivity<ReadPagePresenter> implements PeriodicalContract.PeriodicalView {

    private static final String TAG = PeriodicalUrlActivity.class.getSimpleName();

    @BindView(R.id.pdf_content_layout)
    LinearLayout contentView;
    //pdf统计阅读
    private String columnType,fileId;
    private String title;
    private String fileName;
    private String externalSourceId;
    private String typeName;
    @BindView(R.id.pdf_page) TextView mPageText;
    private String pdfFilePath;
    /**
     * Stays null unless initViews finds a non-empty path, and onDestroy checks for that before
     * closing the adapter.
     */
    private PDFViewPager pdfViewPager;
    /**
     * Zero-based index of the last selected page, changed only in onPageSelected and saved in
     * onDestroy.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initViews() {
        // title comes from the extras that initInjector reads into the field.
        TitleBar.setupTitle(this, title, R.mipmap.common_back_icon, false, true);

        pdfFilePath = getIntent().getExtras().getString("pdf_file_path");
        // With an empty or missing path, the content layout is left as inflated and no pager is
        // built.
        if (!TextUtils.isEmpty(pdfFilePath)){
            pdfViewPager = new PDFViewPager(this, pdfFilePath);
            pdfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    // Positions are zero-based, so the label adds one: position 0 of a 12-page
                    // file shows 当前页：1/12.
                    mPageText.setText("当前页："+ (currentPage + 1) +"/"+ pdfViewPager.getAdapter().getCount());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The key joins a fixed prefix with the full path, so each file keeps its own page,
            // and 0, the first page, is used when nothing is stored.
            int currentItem =  PreferenceUtils.getInt(mContext, "pdf_read_page"+pdfFilePath, 0);
            pdfViewPager.setCurrentItem(currentItem);
            // Clears the layout first so the pager becomes its only child.
            contentView.removeAllViews();
            contentView.addView(pdfViewPager);
        }
    }

    @Override
    protected void initDatas() {
        //阅读次数统计
        mPresenter.reportReading(title, columnType, fileName);
    }

    @Override
    protected void initInjector() {
        if (getIntent()!=null){
            columnType = getIntent().getStringExtra("columnType");
            fileId = getIntent().getStringExtra("fileid");
            title = getIntent().getStringExtra("title");
            fileName = getIntent().getStringExtra("filename");
            externalSourceId = getIntent().getStringExtra("external_source_id");
            typeName = getIntent().getStringExtra("typeName");
        }

        // Built after the extras are read, so the presenter receives title, column type and file
        // id, and any absent extra stays null.
        mPresenter = new ReadPagePresenter(mContext, title, columnType, fileId);
        mPresenter.setResourceInfo(typeName, externalSourceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pdfViewPager!=null){
            ((BasePDFPagerAdapter)pdfViewPager.getAdapter()).close();
        }
        // Written under the same key that initViews reads, so reopening the same path resumes at
        // this page.
        PreferenceUtils.putInt(mContext, "pdf_read_page"+pdfFilePath, currentPage);
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    //耗时操作，显示等待
    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
}
