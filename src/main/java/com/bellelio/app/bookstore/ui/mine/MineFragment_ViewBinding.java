/*
 * Binds MineFragment's views from the inflated layout and connects each clickable row to
 * MineFragment.onClick. The constructor fills the fragment's four view fields and keeps its own
 * reference to each clickable view, so unbind can detach the listeners later. Every listener is
 * wrapped in DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind works once; a
 * second call throws because target is already null.
 */
package com.bellelio.app.bookstore.ui.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseFragment_ViewBinding;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Set to null in unbind, and that null value is how a repeated unbind is detected.
     */
    private MineFragment target;
    //头像按钮
    private View portraitView;

    /**
     * These two views are also fields on the fragment. The rows below have a click handler only,
     * so they are held here alone.
     */
    private View contactView;
    private View sharedView;

    private View logoButtonView;
    private View settingView;
    private View messageLayoutView;
    private View collectionLayoutView;
    private View readingLogLayoutView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View view) {
        super(target, view);
        this.target = target;

        // findRequiredView throws if the layout lacks this id, and the description string goes
        // into that exception's message.
        View view1 = Utils.findRequiredView(view, R.id.mine_portrait_image, "field 'mPortrait' and method 'onClick'");
        // castView also checks the type, so a portrait view that is not an ImageView fails here
        // instead of later.
        target.mPortrait = Utils.castView(view1, R.id.mine_portrait_image, "field 'mPortrait'", ImageView.class);
        this.portraitView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // mUsername has no click handler, so no reference to it is kept for unbind.
        target.mUsername = Utils.findRequiredViewAsType(view, R.id.mine_username, "field 'mUsername'", TextView.class);

        view1 = Utils.findRequiredView(view, R.id.mine_contact_layout, "field 'mContactView' and method 'onClick'");
        target.mContactView = view1;
        this.contactView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view1 = Utils.findRequiredView(view, R.id.mine_shared_layout, "field 'mSharedView' and method 'onClick'");
        target.mSharedView = view1;
        this.sharedView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        // These views have no field on the fragment; only the click route to onClick is bound.
        this.logoButtonView = Utils.findRequiredView(view, R.id.mine_logo_btn, "method 'onClick'");
        this.logoButtonView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        this.settingView = Utils.findRequiredView(view, R.id.mine_setting, "method 'onClick'");
        this.settingView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.messageLayoutView = Utils.findRequiredView(view, R.id.mine_message_layout, "method 'onClick'");
        this.messageLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        this.collectionLayoutView = Utils.findRequiredView(view, R.id.mine_collection_layout, "method 'onClick'");
        this.collectionLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        this.readingLogLayoutView = Utils.findRequiredView(view, R.id.mine_reading_log_layout, "method 'onClick'");
        this.readingLogLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    public void unbind() {
        MineFragment mineFragment = this.target;
        // A second unbind throws instead of silently clearing again.
        if (mineFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The fragment's view fields are cleared, so it keeps no views after unbind.
        mineFragment.mPortrait = null;
        mineFragment.mUsername = null;
        mineFragment.mContactView = null;
        mineFragment.mSharedView = null;
        // Listeners are detached first, so the views no longer reach the fragment through the
        // anonymous classes capturing target.
        this.portraitView.setOnClickListener(null);
        this.portraitView = null;
        this.contactView.setOnClickListener(null);
        this.contactView = null;
        this.sharedView.setOnClickListener(null);
        this.sharedView = null;
        this.logoButtonView.setOnClickListener(null);
        this.logoButtonView = null;
        this.settingView.setOnClickListener(null);
        this.settingView = null;
        this.messageLayoutView.setOnClickListener(null);
        this.messageLayoutView = null;
        this.collectionLayoutView.setOnClickListener(null);
        this.collectionLayoutView = null;
        this.readingLogLayoutView.setOnClickListener(null);
        this.readingLogLayoutView = null;
        // The base binding is released last, after this class has cleared its own views.
        super.unbind();
    }
}
