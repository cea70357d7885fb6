/*
 * Renders shared resources as rows of item_shared_resource_layout and forwards the two row actions
 * to a SharedResourceListener given at construction. Each bound row gets a type icon, a title, the
 * share time and two text buttons. The icon is a preview icon when previewUrl is set; otherwise it
 * is picked from the extension of the first file's path. The title field depends on the
 * adapter-wide mediaType. Tapping the open-online text calls onOpenOnline and tapping the forward
 * text calls onForward, each with that row's SharedBean.
 */
package com.bellelio.app.bookstore.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.SharedBean;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.CollectionUtils;

public class SharedResourceAdapter extends BaseRecyclerAdapter<SharedBean> {
    /**
     * The click handlers call this directly, so the constructor must be given a non-null listener
     * for taps to work.
     */
    private SharedResourceListener listener;
    /**
     * Fixed for the adapter's lifetime. "1" selects bookName as the row title and "3" selects
     * videoName.
     */
    private String mediaType;

    public interface SharedResourceListener {
        void onForward(SharedBean shared);

        void onOpenOnline(SharedBean shared);
    }

    public SharedResourceAdapter(Context context, String mediaType, SharedResourceListener listener) {
        super(context);
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_shared_resource_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, final SharedBean shared) {
        // A non-empty preview URL takes priority over any attached files when the icon is picked.
        if (!TextUtils.isEmpty(shared.previewUrl)) {
            holder.getImageView(R.id.item_shared_resource_type).setImageResource(R.mipmap.shared_tv_icon);
        } else {
            String fileName = "";
            // Only the first entry of fileList decides the icon. With an empty or missing list,
            // fileName stays empty and no icon is set for this row.
            if (!CollectionUtils.isListEmpty(shared.fileList) && shared.fileList.size() > 0) {
                fileName = shared.fileList.get(0).filePath;
            }
            if (!TextUtils.isEmpty(fileName)) {
                // Suffix checks are case-sensitive, so "a.docx" gets the doc icon but "a.PDF"
                // falls to the final else, which also uses the PDF icon.
                if (fileName.endsWith(".pdf")) {
                    holder.getImageView(R.id.item_shared_resource_type).setImageResource(R.mipmap.shared_pdf_icon);
                } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                    holder.getImageView(R.id.item_shared_resource_type).setImageResource(R.mipmap.shared_doc_icon);
                } else if (fileName.endsWith(".epub")) {
                    holder.getImageView(R.id.item_shared_resource_type).setImageResource(R.mipmap.shared_epub_icon);
                } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                    holder.getImageView(R.id.item_shared_resource_type).setImageResource(R.mipmap.shared_xls_icon);
                } else {
                    holder.getImageView(R.id.item_shared_resource_type).setImageResource(R.mipmap.shared_pdf_icon);
                }
            }
        }
        // For any other mediaType the title view is left untouched and keeps whatever text it had.
        if ("1".equals(mediaType)) {
            holder.getTextView(R.id.item_shared_resource_title).setText(shared.bookName);
        } else if ("3".equals(mediaType)) {
            holder.getTextView(R.id.item_shared_resource_title).setText(shared.videoName);
        }
        holder.getTextView(R.id.item_shared_resource_time).setText(shared.time);
        holder.getTextView(R.id.item_shared_resource_open_mode).setText("在线打开");
        holder.getTextView(R.id.item_shared_resource_shared_type).setText("邮件转发");
        // New listeners are attached on every bind, so a recycled row always reports the bean it
        // currently shows, captured through the final parameter.
        holder.getTextView(R.id.item_shared_resource_open_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOpenOnline(shared);
            }
        });
        holder.getTextView(R.id.item_shared_resource_shared_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onForward(shared);
            }
        });
    }
}
