/*
 * Shows a panel with two tabs, catalogue and highlights, sized to eight tenths of the screen width
 * and closed by a tap outside it. onCreate first sizes the status-bar spacer and the panel, then
 * reads the book extras, then builds the tabs, which start on the catalogue. Choosing highlights
 * puts a fresh PdfFragment into the contents container, and choosing the catalogue takes whatever
 * fragment is there out again. The selected state of the two tab views is the only record of which
 * tab is active.
 */
package com.bellelio.app.bookstore.pdf;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.global.AppInfo;

/**
 * pdf目录activity
 */

public class PDFContentsActivity extends AppCompatActivity {
    private TextView catalogueText;
    private TextView highlightText;

    /**
     * pdf的id
     */
    private String bookId;

    /**
     * 选中的章节位置
     */
    private int selectedChapterPosition;

    /**
     * 书本名
     */
    private String title;
    /**
     * 书本编辑
     */
    private String author;

    /**
     * 书本总页数
     */
    private String totalPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_catalogue);
        // Finishes the activity when a touch lands outside its window. The listener on the content
        // root below also finishes it for clicks that reach that root view.
        setFinishOnTouchOutside(true);

        //修改statusbar高度
        View statusBar = findViewById(R.id.v_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);

        //根据屏幕宽度来设置containerView宽度
        View containerView = findViewById(R.id.container);
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        // The cast requires the container's parent to be a FrameLayout. For example, a screenWidth
        // of 1080 gives an 864-pixel panel, and the int cast truncates any fraction.
        containerLayoutParams.width = (int) (AppInfo.screenWidth * 0.8);
        containerView.setLayoutParams(containerLayoutParams);
        findViewById(android.R.id.content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { //点击关闭
                        finish();
                    }
                });
        // Extras are loaded before the tabs so that bookId is already set when selectHighlight
        // passes it on.
        loadIntentExtras();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString("book_id");
            // Without a bundle, the string fields stay null and the chapter position stays 0; a
            // missing key also yields 0.
            selectedChapterPosition = bundle.getInt("selected_chapter_position", 0);
            title = bundle.getString("title");
            author = bundle.getString("author");
            totalPage = bundle.getString("totalPage");
        }
    }

    private void initTabs() {
        catalogueText = findViewById(R.id.pdf_catalogue_text);
        highlightText = findViewById(R.id.pdf_high_light_text);
        // The catalogue tab shows no fragment; one is attached only while the highlight tab is
        // chosen.
        selectCatalogue();
        catalogueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the tab that is already selected does nothing, so repeated taps do not
                // rebuild or remove the fragment.
                if (!catalogueText.isSelected()) {
                    selectCatalogue();
                }
            }
        });
        highlightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!highlightText.isSelected()) {
                    selectHighlight();
                }
            }
        });
    }

    private void selectCatalogue() {
        catalogueText.setSelected(true);
        highlightText.setSelected(false);
        // The highlight fragment, if one was shown, leaves the container.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.pdf_contents_container);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
        }
    }

    private void selectHighlight() {
        catalogueText.setSelected(false);
        highlightText.setSelected(true);
        // A new fragment is built on every switch, and replace drops any fragment already in the
        // container first.
        PdfFragment fragment = PdfFragment.newInstance(bookId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.pdf_contents_container, fragment);
        // commit is asynchronous, so the fragment is attached on a later main-thread pass, not
        // before this method returns.
        transaction.commit();
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the platform has no status_bar_height dimension, which leaves the spacer
        // with zero height.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
