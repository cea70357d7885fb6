/*
 * Feeds a RecyclerView of recommended home content built from MediaBean items. getItemViewType
 * maps columnType, plus isVideo for "3", to an integer, and createItemHolder builds the matching
 * holder and layout. convert passes each item to bindMediaItem, which branches on the holder's
 * class. A title row shows the bean's columnName and posts a BusEvent with code 10004 on RxBus
 * when its title view is tapped. Cover sizes come from AppInfo.screenWidth on every bind, and book
 * and newspaper covers skip reloading when the view's tag already holds the same cover URL.
 */
package com.bellelio.app.bookstore.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.global.AppInfo;
import com.bellelio.app.bookstore.http.event.BusEvent;
import com.bellelio.app.bookstore.http.event.RxBus;
import com.bellelio.app.bookstore.ui.adapter.BaseRecyclerAdapter;
import com.bellelio.app.bookstore.ui.adapter.CommonViewHolder;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class HomeRecommendAdapter extends BaseRecyclerAdapter {

	public HomeRecommendAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		// Every entry in the inherited items list must be a MediaBean, or this cast throws.
		MediaBean bean = (MediaBean) items.get(position);
		String flag = bean.columnType;
		int viewType;
		//频道
		if ("0".equals(flag)) {
			viewType = 0;
		//新书  期刊
		} else if ("1".equals(flag) || "5".equals(flag)) {
			viewType = 1;
		//最新报纸
		} else if ("4".equals(flag)) {
			// Newspapers use 8 here, which must match case 8 in createItemHolder.
			viewType = 8;
		//音频  视频
		} else if ("3".equals(flag)) {
			// Only the exact string "1" selects video; null or any other value gives audio.
			if ("1".equals(bean.isVideo)) {//最新视频
				viewType = 2;
			} else {
				viewType = 3;
			}
		} else if ("7".equals(flag)) {//展示样式与视频相同
			viewType = 2;
		} else {
			// An unlisted or null columnType becomes 4 and is shown by the ArticleHolder default.
			viewType = 4;
		}
		return viewType;
	}

	@Override
	public CommonViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
		CommonViewHolder holder;
		switch (viewType) {
		case 0:
			// Title rows use their own layout, and the holder inflates it from the resource id.
			holder = new RecommendTitleHolder(context, R.layout.item_recommend_title_layout);
			break;
		case 1:
			holder = new BookHolder(context, R.layout.item_collection_book_layout);
			break;
		case 2:
			holder = new VideoHolder(context, R.layout.item_recommend_video_layout);
			break;
		case 3:
			holder = new AudioHolder(context, R.layout.item_recommend_audio_layout);
			break;
		case 8:
			holder = new NewspaperHolder(context, R.layout.item_recommend_newspaper_layout);
			break;
		default:
			holder = new ArticleHolder(context, R.layout.item_collection_article_layout);
			break;
		}
		return holder;
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void convert(CommonViewHolder holder, Object item) {
		// Casts each item to MediaBean before binding, so mixed item types are not supported.
		bindMediaItem(holder, (MediaBean) item);
	}

	@Override
	protected int getLayoutId(int viewType) {
		return 0;
	}

	/**
	 * Holders resolve their child views once at construction and reuse them on every bind.
	 */
	private class RecommendTitleHolder extends CommonViewHolder {
		TextView type;
		TextView title;

		private RecommendTitleHolder(Context context, int resId) {
			super(context, resId);
			type = getTextView(R.id.item_recommend_type);
			title = getTextView(R.id.item_recommend_title);
		}
	}

	private class AudioHolder extends CommonViewHolder {
		ImageView image;
		TextView title;

		private AudioHolder(Context context, int resId) {
			super(context, resId);
			image = getImageView(R.id.item_audio_image);
			title = getTextView(R.id.item_audio_title);
		}
	}

	private class VideoHolder extends CommonViewHolder {
		View oneView;
		ImageView image1;
		TextView title1;

		private VideoHolder(Context context, int resId) {
			super(context, resId);
			oneView = getView(R.id.recommend_video_one_view);
			image1 = getImageView(R.id.recommend_video_image1_view);
			title1 = getTextView(R.id.recommend_video_title1_view);
		}
	}

	private class BookHolder extends CommonViewHolder {
		ImageView poster;
		TextView title;
		TextView lasted;

		private BookHolder(Context context, int resId) {
			super(context, resId);
			poster = getImageView(R.id.item_collection_book_poster);
			title = getTextView(R.id.item_collection_book_title);
			lasted = getTextView(R.id.item_collection_periodical_lasted);
		}
	}

	private class NewspaperHolder extends CommonViewHolder {
		ImageView poster;
		TextView title;
		View imageView;

		private NewspaperHolder(Context context, int resId) {
			super(context, resId);
			poster = getImageView(R.id.item_collection_newspaper_poster);
			title = getTextView(R.id.item_collection_newspaper_title);
			imageView = getView(R.id.image_view);
		}

	}

	private class ArticleHolder extends CommonViewHolder {
		ImageView poster;
		TextView title;

		private ArticleHolder(Context context, int resId) {
			super(context, resId);
			poster = getImageView(R.id.item_collection_article_poster);
			title = getTextView(R.id.item_collection_article_title);
		}

	}

	/**
	 * Three covers across the screen after subtracting the pixels for 40 dp. On 1080 px with 120
	 * px for the margin, the width is (1080 - 120) / 3 = 320 and the height is 320 * 7 / 5 = 448.
	 */
	private void setBookCoverSize(ImageView poster) {
		int coverWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 10 * 4)) / 3;
		int coverHeight = coverWidth * 7 / 5;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) poster.getLayoutParams();
		params.width = coverWidth;
		params.height = coverHeight;
		poster.setLayoutParams(params);
	}

	/**
	 * Sizes the newspaper's container and its poster from the screen width. On 1080 px the
	 * container is 360 by 360 / 3 = 120, and the poster is 360 by 360 * 3 / 10 = 108.
	 */
	private void setNewspaperSize(View view , ImageView poster) {
		RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		int elementCoverWidth = AppInfo.screenWidth / 3;
		int elementCoverHeight = elementCoverWidth / 3;
		viewParams.width = elementCoverWidth;
		viewParams.height = elementCoverHeight;
		view.setLayoutParams(viewParams);
		int imageWidth = AppInfo.screenWidth / 3;
		int imageHeight = imageWidth * 3 / 10;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) poster.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight;
		poster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// These margins are in pixels, 2 on each side, and apply to the poster inside its
		// RelativeLayout parent.
		params.setMargins(2,2,2,2);
		poster.setLayoutParams(params);
	}

	/**
	 * The same width as a book cover, with a 3:2 box: on 1080 px with 120 px for the margin, 320
	 * by 213.
	 */
	private void setArticleCoverSize(ImageView poster) {
		int coverWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 10 * 4)) / 3;
		int coverHeight = coverWidth * 2 / 3;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) poster.getLayoutParams();
		params.width = coverWidth;
		params.height = coverHeight;
		poster.setLayoutParams(params);
	}

	/**
	 * Height is 11/10 of the width: 320 by 352 under the same 1080 px example. The parent must be
	 * a FrameLayout for the cast.
	 */
	private void setVideoCoverSize(ImageView poster) {
		int coverWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 10 * 4)) / 3;
		int coverHeight = coverWidth * 11 / 10;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) poster.getLayoutParams();
		params.width = coverWidth;
		params.height = coverHeight;
		poster.setLayoutParams(params);
	}

	@SuppressLint("SetTextI18n")
	protected void bindMediaItem(CommonViewHolder holder, final MediaBean bean) {
		// The title row shows columnName as its label; the tap is taken by the title view, not the
		// whole row.
		if (holder instanceof RecommendTitleHolder) {
			((RecommendTitleHolder) holder).type.setText(bean.columnName);
			((RecommendTitleHolder) holder).itemView.setOnClickListener(null);
			((RecommendTitleHolder) holder).title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts code 10004 with this row's bean to the RxBus singleton.
					RxBus.getInstance().post(new BusEvent(10004, bean));
				}
			});

		} else if (holder instanceof BookHolder) {
			final ImageView poster = ((BookHolder) holder).poster;
			setBookCoverSize(poster);
			((BookHolder) holder).lasted.setVisibility(View.VISIBLE);
			// An empty or null cover becomes "" so the tag comparison below can call equals
			// without a null receiver.
			String cover = TextUtils.isEmpty(bean.cover) ? "" : bean.cover;
			if ("1".equals(bean.columnType)) {//新书
				// The tag under R.id.iv_img holds the URL last requested for this view, so a
				// rebind with the same cover skips the reload.
				if (!cover.equals(poster.getTag(R.id.iv_img))) {
					poster.setTag(R.id.iv_img, bean.cover);
					ImageCache.displayRoundImage(context, bean.cover, poster, R.mipmap.default_book_icon);
				}
				((BookHolder) holder).title.setText(TextUtils.isEmpty(bean.bookName) ? "" : Html.fromHtml(bean.bookName));
				((BookHolder) holder).lasted.setVisibility(View.GONE);
			} else if ("4".equals(bean.columnType)) {//最新报纸
				if (!cover.equals(poster.getTag(R.id.iv_img))) {
					poster.setTag(R.id.iv_img, bean.cover);
					ImageCache.displayRoundImage(context, bean.cover, poster, R.mipmap.default_book_icon);
				}
				// Keeps only the text before the first space, so a value such as "A B" shows as
				// "A".
				String dur = TextUtils.isEmpty(bean.periodicalLasted) ? "" : bean.periodicalLasted;
				if (dur.contains(" ")) {
					dur = dur.split(" ")[0];
				}
				((BookHolder) holder).lasted.setText("已更新至" + dur);
				((BookHolder) holder).title.setText(TextUtils.isEmpty(bean.paperName) ? "" : Html.fromHtml(bean.paperName));
			} else if ("5".equals(bean.columnType)) {//期刊
				if (!cover.equals(poster.getTag(R.id.iv_img))) {
					poster.setTag(R.id.iv_img, bean.cover);
					ImageCache.displayRoundImage(context, bean.cover, poster, R.mipmap.default_book_icon);
				}
				((BookHolder) holder).lasted.setText("已更新至" + bean.periodicalLasted + "期");
				String name = "";
				if (!TextUtils.isEmpty(bean.periodicalSource)) {
					name = bean.periodicalSource;
				}
				((BookHolder) holder).title.setText(TextUtils.isEmpty(name) ? "" : Html.fromHtml(name));
			}

		} else if (holder instanceof AudioHolder) {
			// Audio rows load their image from videoCover, not cover.
			ImageCache.displayImage(context, bean.videoCover, ((AudioHolder) holder).image, R.mipmap.default_audio_icon);
			((AudioHolder) holder).title.setText(bean.videoName);
		} else if (holder instanceof VideoHolder) {
			((VideoHolder) holder).oneView.setVisibility(View.VISIBLE);
			((VideoHolder) holder).title1.setText(TextUtils.isEmpty(bean.videoName) ? bean.periodicalName : bean.videoName);
			String cover = bean.cover;
			// The cover falls back to videoCover when cover is empty.
			if (TextUtils.isEmpty(cover)) cover = bean.videoCover;
			ImageCache.displayRoundImage(context, cover, ((VideoHolder) holder).image1, R.mipmap.default_video_icon);
			setVideoCoverSize(((VideoHolder) holder).image1);
		} else if (holder instanceof NewspaperHolder) {
			// A null or empty periodicalLasted becomes "", and any text from the first space on is
			// dropped.
			String dur = TextUtils.isEmpty(bean.periodicalLasted) ? "" : bean.periodicalLasted;
			if (dur.contains(" ")) {
				dur = dur.split(" ")[0];
			}
			// Displays the paper name followed by that trimmed value in parentheses.
			String s = bean.paperName + "(" + dur + ")";
			((NewspaperHolder) holder).title.setText(s);
			//最新报纸封面
			final ImageView poster = ((NewspaperHolder) holder).poster;
			// Sizes the container and the poster together before the image is requested.
			setNewspaperSize(((NewspaperHolder) holder).imageView, poster);
			String cover = TextUtils.isEmpty(bean.cover) ? "" : bean.cover;
			if (!cover.equals(poster.getTag(R.id.iv_img))) {
				poster.setTag(R.id.iv_img, bean.cover);
				ImageCache.displayImageDefault(context, bean.cover, poster, R.mipmap.default_book_icon);
			}

		} else if (holder instanceof ArticleHolder) {
			((ArticleHolder) holder).title.setText((TextUtils.isEmpty(bean.articleName)) ? "" : Html.fromHtml(bean.articleName));
			//文章封面
			setArticleCoverSize(((ArticleHolder) holder).poster);
			// Article covers load on every bind, with no tag check.
			ImageCache.displayImage(context, bean.cover, ((ArticleHolder) holder).poster, R.mipmap.default_article_icon);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createItemHolder(viewGroup, viewType);
	}
}
