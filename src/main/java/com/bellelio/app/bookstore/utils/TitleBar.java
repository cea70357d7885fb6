/*
 * Static setup routines for a shared title-bar layout that the calling Activity must already
 * contain, looked up by fixed view ids. Each sets the centre text when it is non-empty and wires
 * the back area to finish the Activity unless told otherwise. The right area is set up as an icon,
 * a text label or a collect-and-share pair. Views a branch does not touch keep their layout or
 * earlier state. For example, setupTitle leaves the back icon as it was when hideLeft is true.
 */
package com.bellelio.app.bookstore.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;

/**
 * Description: 顶部导航条设置工具类
 */
public class TitleBar{

    /** 标题栏设置 **/
    public static void setupTitle(final Activity activity, String title, int rightButtonIcon, boolean hideLeft, boolean hideRight){
        // findViewById returns null when the layout lacks an id, and the later calls on that view
        // would then throw.
        TextView mTitleTextView  = activity.findViewById(R.id.common_title_center_text);
        RelativeLayout ll_left = activity.findViewById(R.id.common_title_left);
        ImageView leftBackImageView = activity.findViewById(R.id.common_left_back_imageview);
        RelativeLayout ll_right = activity.findViewById(R.id.common_title_right);
        ImageView mTitleRightImage = activity.findViewById(R.id.common_title_right_imageview);
        // An empty or null title keeps whatever text the view already shows.
        if(!TextUtils.isEmpty(title)){
            mTitleTextView.setText(title);
        }
        // With hideLeft true, this method neither hides the back icon nor removes an existing
        // listener.
        if (!hideLeft) {
            leftBackImageView.setVisibility(View.VISIBLE);
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        // INVISIBLE keeps the right area's space. With hideRight false and an icon of 0, the right
        // area is left unchanged.
        if(hideRight)
        {
            ll_right.setVisibility(View.INVISIBLE);
        } else if (rightButtonIcon != 0) {
            ll_right.setVisibility(View.VISIBLE);
            mTitleRightImage.setVisibility(View.VISIBLE);
            mTitleRightImage.setImageResource(rightButtonIcon);
        }
    }


    /** 标题栏设置 **/
    public static void setupTitleWithRightIcon(final Activity activity, String title, int leftIcon, int rightButtonIcon, boolean hideLeft, boolean hideRight, View.OnClickListener leftClickListener, View.OnClickListener rightclickListener){
        TextView mTitleTextView  = activity.findViewById(R.id.common_title_center_text);
        RelativeLayout ll_left = activity.findViewById(R.id.common_title_left);
        ImageView leftBackImageView = activity.findViewById(R.id.common_left_back_imageview);
        RelativeLayout ll_right = activity.findViewById(R.id.common_title_right);
        TextView tv_title_right = activity.findViewById(R.id.common_title_right_text);
        ImageView mTitleRightImage = activity.findViewById(R.id.common_title_right_imageview);  //带图标
        if(!TextUtils.isEmpty(title)){
            mTitleTextView.setText(title);
        }
        if (!hideLeft) {
            // An icon of 0 keeps the layout's default back image.
            if(leftIcon !=0) leftBackImageView.setImageResource(leftIcon);  //回退图标
            leftBackImageView.setVisibility(View.VISIBLE);
            // A supplied listener replaces the default finish-on-back behaviour.
            if(leftClickListener != null){
                ll_left.setOnClickListener(leftClickListener);
            }else {
                ll_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        }else {  //隐藏左按钮
            // Only the icon is hidden, so ll_left keeps any listener it already had.
            leftBackImageView.setVisibility(View.INVISIBLE);
        }
        if(hideRight)
        {
            ll_right.setVisibility(View.INVISIBLE);
        } else {
            if(rightButtonIcon != 0){
                ll_right.setVisibility(View.VISIBLE);
                // The text label is removed so the icon alone fills the right area.
                tv_title_right.setVisibility(View.GONE);
                mTitleRightImage.setVisibility(View.VISIBLE);
                // The icon is set as the background rather than the image content, unlike
                // setupTitle.
                mTitleRightImage.setBackgroundResource(rightButtonIcon);
            } else {
                ll_right.setVisibility(View.INVISIBLE);
            }
            // The listener is attached even when no icon was given and the area is invisible.
            if(rightclickListener !=null){
                ll_right.setOnClickListener(rightclickListener);
            }
        }
    }


    /** 标题栏设置,右按钮带文字 **/
    public static void setupTitleWithRightText(final Activity activity, String title, String rightButtonText, boolean hideLeft, boolean hideRight, View.OnClickListener rightClickListener){
        TextView mTitleTextView  = activity.findViewById(R.id.common_title_center_text);
        RelativeLayout ll_left = activity.findViewById(R.id.common_title_left);
        ImageView leftBackImageView = activity.findViewById(R.id.common_left_back_imageview);
        RelativeLayout ll_right = activity.findViewById(R.id.common_title_right);
        TextView tv_title_right = activity.findViewById(R.id.common_title_right_text);
        ImageView mTitleRightImage = activity.findViewById(R.id.common_title_right_imageview);
        if(!TextUtils.isEmpty(title)){
            mTitleTextView.setText(title);
        }
        if (!hideLeft) {
            leftBackImageView.setVisibility(View.VISIBLE);
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        if(hideRight)
        {
            ll_right.setVisibility(View.INVISIBLE);
        } else {
            // Text mode shows the label and removes the icon. Empty text hides the whole right
            // area instead.
            if(!TextUtils.isEmpty(rightButtonText)){
                ll_right.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.VISIBLE);
                mTitleRightImage.setVisibility(View.GONE);
                tv_title_right.setText(rightButtonText);
            } else {
                ll_right.setVisibility(View.INVISIBLE);
            }
            if(rightClickListener !=null){
                ll_right.setOnClickListener(rightClickListener);
            }
        }
    }

    /**
     *  适用于收藏 带分享按钮的标题
     * @param activity 当前页面
     * @param title 标题
     * @param isCollected 是否已收藏
     * @param collectClickListener 收藏按钮点击监听
     * @param shareClickListener 分享按钮点击监听，为空时隐藏分享按钮
     */
    public static void setupCollectTitle(final Activity activity, String title, boolean isCollected, View.OnClickListener collectClickListener, View.OnClickListener shareClickListener) {
        TextView mTitleTextView  = activity.findViewById(R.id.common_title_center_text);
        RelativeLayout ll_left = activity.findViewById(R.id.common_title_left);  //返回
        ImageView mTitleRightImage = activity.findViewById(R.id.common_collection_btn);  //收藏
        ImageView mImgShare = activity.findViewById(R.id.common_share_btn);  //分享
        if(!TextUtils.isEmpty(title)){
            mTitleTextView.setText(title);
        }
        // The icon reflects only the flag passed, so call again after toggling to refresh it.
        if(isCollected){
            mTitleRightImage.setImageResource(R.mipmap.common_collected_icon);
        }else {
            mTitleRightImage.setImageResource(R.mipmap.common_collection_icon);
        }
        // 返回
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // 收藏
        if(collectClickListener !=null){
            mTitleRightImage.setOnClickListener(collectClickListener);
        }
        // 分享
        if(shareClickListener !=null){
            // A null share listener removes the button and clears its listener, so a later call
            // can switch sharing off.
            mImgShare.setVisibility(View.VISIBLE);
            mImgShare.setOnClickListener(shareClickListener);
        }else{
            mImgShare.setVisibility(View.GONE);
            mImgShare.setOnClickListener(null);
        }
    }
}
