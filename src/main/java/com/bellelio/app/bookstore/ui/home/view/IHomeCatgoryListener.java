/*
 * Callback receiving the CommonBean of a clicked home grid item.
 */
package com.bellelio.app.bookstore.ui.home.view;

import com.bellelio.app.bookstore.bean.CommonBean;

/**
 * 主页功能模块点击接口
 */
public interface IHomeCatgoryListener {
	void onClickGridItem(CommonBean bean);
}
