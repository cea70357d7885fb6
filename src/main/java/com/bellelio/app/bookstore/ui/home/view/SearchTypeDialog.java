/*
 * Shows a full-width popup for choosing the search type: book, periodical, newspaper, video or
 * article. The constructor displays it, looks up the five option views and attaches the caller's
 * one click listener to all of them, so the caller distinguishes choices by the clicked view.
 */
package com.bellelio.app.bookstore.ui.home.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.widget.BasePopupWindow;

public class SearchTypeDialog extends BasePopupWindow {

    private TextView bookTypeView;
    private TextView periodicalView;
    private View newspaperView;
    private View videoView;
    private TextView articleView;
    private View.OnClickListener clickListener;

    /**
     * showFullWidth runs before findViews, so the option views are looked up from the content view
     * of the popup once it has been shown.
     */
    public SearchTypeDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.layout.dialog_search_type_choose);
        this.clickListener = clickListener;
        showFullWidth();
        findViews();
        bindClicks();
    }

    public void findViews() {
        // These fields need the book, periodical and article options to be TextViews in the layout.
        bookTypeView = contentView.findViewById(R.id.search_type_choose_book);
        periodicalView = contentView.findViewById(R.id.search_type_choose_periodical);
        newspaperView = contentView.findViewById(R.id.search_type_choose_news_paper);
        videoView = contentView.findViewById(R.id.search_type_choose_video);
        articleView = contentView.findViewById(R.id.search_type_choose_article);

        if ("2".equals("1")) {
            periodicalView.setVisibility(View.GONE);
            newspaperView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        }
    }

    public void bindClicks() {
        // With a null listener no option gets a click handler, so taps on the options do nothing.
        if (clickListener != null) {
            bookTypeView.setOnClickListener(clickListener);
            periodicalView.setOnClickListener(clickListener);
            newspaperView.setOnClickListener(clickListener);
            videoView.setOnClickListener(clickListener);
            articleView.setOnClickListener(clickListener);
        }

    }


}
