/*
 * Full-screen reader for a local PDF path passed in by start. onCreate builds a PDFViewPager over
 * that file, restores the page saved for that path and puts the pager into the content layout.
 * Each page change updates currentPage and the page counter text. onDestroy writes currentPage
 * back under the same per-path key and closes the pager's adapter.
 */
package com.bellelio.app.bookstore.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.TitleBar;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;

public class PdfActivity extends BaseActivity {
    private static final String TAG = PdfActivity.class.getSimpleName();
    @BindView(R.id.pdf_content_layout)
    LinearLayout contentView;
    @BindView(R.id.pdf_page)
    TextView mPageText;

    private PDFViewPager pdfViewPager;

    private String pdfFilePath;

    private int currentPage = 0;

    /**
     * Only the path and the title travel as extras. The title goes to the title bar, and the path
     * is both the file to render and part of the saved-page key.
     */
    public static void start(Context context, String title, String pdfFilePath) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("pdf_file_path", pdfFilePath);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, getIntent().getStringExtra("title"), R.mipmap.common_back_icon, false, true);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires launching with extras, as start does. If getExtras() returns null, this line
        // throws.
        pdfFilePath = this.getIntent().getExtras().getString("pdf_file_path");


        initViews();
        pdfViewPager = new PDFViewPager(this, pdfFilePath);
        pdfViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // position is zero-based, so on the first of 12 pages the counter reads 1/12.
                mPageText.setText("当前页：" + (currentPage + 1) + "/" + pdfViewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page is kept per file, so each PDF opens where it was left.
        int position = PreferenceUtils.getInt(mContext, "pdf_read_page" + pdfFilePath, 0);
        pdfViewPager.setCurrentItem(position);
        contentView.removeAllViews();
        contentView.addView(pdfViewPager);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is saved under the same key read in onCreate, before the adapter is closed.
        PreferenceUtils.putInt(mContext, "pdf_read_page" + pdfFilePath, currentPage);
        // The adapter is closed only if the pager was built, and the cast expects PDFViewPager to
        // hold a BasePDFPagerAdapter.
        if (pdfViewPager != null) {
            ((BasePDFPagerAdapter) pdfViewPager.getAdapter()).close();
        }
    }
}
