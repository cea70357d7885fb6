/*
 * Feeds a RecyclerView of home-page column content built from MediaBean items. getItemViewType
 * reads each bean's columnType, plus isVideo when it is "3", to pick an integer view type.
 * createItemHolder turns that integer into one of six holder classes, each with its own layout.
 * convert hands every item to bindMediaItem, which branches on the holder's class, so the type
 * mapping and the holder switch must stay in step. Cover sizes are recomputed from
 * AppInfo.screenWidth on each bind, and a header row posts a BusEvent with code 10004 and its bean
 * on RxBus when its more view is tapped.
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
import com.bellelio.app.bookstore.utils.DateUtils;
import com.bellelio.app.bookstore.utils.ImageCache;

public class HomeColumnAdapter extends BaseRecyclerAdapter {

	public HomeColumnAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		// items comes from BaseRecyclerAdapter, and every entry must be a MediaBean or this cast
		// throws.
		MediaBean bean = (MediaBean) items.get(position);
		// A null columnType matches none of the equals checks below and falls through to view type
		// 4.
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
			// This value must match case 7 in createItemHolder, or newspapers would fall to the
			// article default.
			viewType = 7;
		//音频  视频
		} else if ("3".equals(flag)) {
			// Only the exact string "1" counts as video; null or any other value gives the audio
			// type 3.
			if ("1".equals(bean.isVideo)) {//最新视频
				viewType = 2;
			} else {
				viewType = 3;
			}
		} else if ("7".equals(flag)) {//展示样式与视频相同
			viewType = 2;
		}else {
			// Any unlisted or null columnType gets 4, which createItemHolder renders through its
			// default ArticleHolder branch.
			viewType = 4;
		}
		return viewType;
	}

	@Override
	public CommonViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
		CommonViewHolder holder;
		switch (viewType) {
		case 0:
			// Each holder inflates its own layout from the resource id; viewGroup is not passed to
			// it.
			holder = new ColumnHolder(context, R.layout.item_column_title_layout);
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
		case 7:
			holder = new NewspaperHolder(context, R.layout.item_recommend_newspaper_layout);
			break;
		// Covers view type 4 and any value without its own case.
		default:
			holder = new ArticleHolder(context, R.layout.item_collection_article_layout);
			break;
		}
		return holder;
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void convert(CommonViewHolder holder, Object item) {
		bindMediaItem(holder, (MediaBean) item);
	}

	@SuppressLint("SetTextI18n")
	protected void bindMediaItem(CommonViewHolder holder, final MediaBean bean) {
		// Dispatch is by the holder's class, so a bean always binds with whatever holder its view
		// type produced.
		if (holder instanceof ColumnHolder) {
			// The header picks its label and icon from bean.type, not columnType; an unmatched
			// type keeps the bean's own columnName and sets no icon.
			String type = bean.type;
			String columnName = bean.columnName;
			if ("1".equals(type)) {
				columnName = "新书上架";
				((ColumnHolder) holder).typeImage.setImageResource(R.mipmap.home_column_book_icon);
			} else if ("5".equals(type)) {
				columnName = "最新期刊";
				((ColumnHolder) holder).typeImage.setImageResource(R.mipmap.home_column_periodical_icon);
			} else if ("4".equals(type)) {
				columnName = "最新报纸";
				((ColumnHolder) holder).typeImage.setImageResource(R.mipmap.home_column_newspaper_icon);
			} else if ("3".equals(type)) {
				if ("1".equals(bean.isVideo)) {//最新视频
					((ColumnHolder) holder).typeImage.setImageResource(R.mipmap.home_column_video_icon);
					columnName = "最新视频";
				} else {
					((ColumnHolder) holder).typeImage.setImageResource(R.mipmap.home_column_audio_icon);
					columnName = "最新音频";
				}
			} else if ("7".equals(type)) {
				columnName = "最新视频";
				((ColumnHolder) holder).typeImage.setImageResource(R.mipmap.home_column_video_icon);
			} else if ("2".equals(type)) {
				columnName = "最新文章";
				((ColumnHolder) holder).typeImage.setImageResource(R.mipmap.home_column_article_icon);
			}
			((ColumnHolder) holder).title.setText(columnName);
			((ColumnHolder) holder).itemView.setOnClickListener(null);
			((ColumnHolder) holder).more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event carries code 10004 and this header's bean to the RxBus singleton;
					// subscribers decide what follows.
					RxBus.getInstance().post(new BusEvent(10004, bean));
				}
			});

		} else if (holder instanceof BookHolder) {
			ImageView poster = ((BookHolder) holder).poster;
			// The cover is resized on every bind because a recycled view may come from another
			// row.
			setBookCoverSize(poster);
			String cover = bean.cover;
			String bookName = bean.bookName;
			((BookHolder) holder).lasted.setVisibility(View.GONE);
			// A periodical with a source shows, for example, lasted 12 as "已更新至12期" and uses
			// periodicalSource as its title.
			if ("5".equals(bean.columnType) && !TextUtils.isEmpty(bean.periodicalSource)) {//期刊
				((BookHolder) holder).lasted.setVisibility(View.VISIBLE);
				((BookHolder) holder).lasted.setText("已更新至" + bean.lasted + "期");
				bookName = bean.periodicalSource;
			} else if ("4".equals(bean.columnType) && !TextUtils.isEmpty(bean.paper_name)) {//报纸
				((BookHolder) holder).lasted.setVisibility(View.VISIBLE);
				bookName = bean.paper_name;
				((BookHolder) holder).lasted.setText("已更新至" + DateUtils.getDateDigits(bean.lastedDate));
			}
			// The tag under R.id.iv_img holds the URL last loaded into this view, so rebinding the
			// same cover skips the reload. cover must be non-null here, since equals is called on
			// it.
			if (!cover.equals(poster.getTag(R.id.iv_img))) {
				poster.setTag(R.id.iv_img, cover);
				ImageCache.displayRoundImage(context, cover, poster, R.mipmap.default_book_icon);
			}
			((BookHolder) holder).title.setText(TextUtils.isEmpty(bookName) ? "" : Html.fromHtml(bookName));
		} else if (holder instanceof VideoHolder) {
			((VideoHolder) holder).oneView.setVisibility(View.VISIBLE);
			((VideoHolder) holder).title1.setText(TextUtils.isEmpty(bean.videoName) ? bean.periodicalTitle : bean.videoName);
			ImageCache.displayRoundImage(context, bean.cover, ((VideoHolder) holder).image1, R.mipmap.default_video_icon);
			setVideoCoverSize(((VideoHolder) holder).image1);

		} else if (holder instanceof AudioHolder) {
			// Audio covers load without rounding.
			ImageCache.displayImage(context, bean.cover, ((AudioHolder) holder).cover, R.mipmap.default_audio_icon);
			((AudioHolder) holder).title.setText(Html.fromHtml(bean.videoName));
		} else if (holder instanceof NewspaperHolder) {
			//最新报纸封面
			setNewspaperCoverSize(((NewspaperHolder) holder).poster);
			// Same tag check as the book branch: an unchanged cover URL is not loaded again.
			if (!bean.cover.equals(((NewspaperHolder) holder).poster.getTag(R.id.iv_img))) {
				((NewspaperHolder) holder).poster.setTag(R.id.iv_img, bean.cover);
				ImageCache.displayImageDefault(context, bean.cover, ((NewspaperHolder) holder).poster, R.mipmap.default_banner_icon);
			}
			// Shows the paper name followed by the digits of lastedDate in parentheses.
			String s = bean.paper_name + "(" + DateUtils.getDateDigits(bean.lastedDate) + ")";
			((NewspaperHolder) holder).title.setText(s);
		} else if (holder instanceof ArticleHolder) {
			((ArticleHolder) holder).title.setText(Html.fromHtml(bean.articleName));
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

	@Override
	protected int getLayoutId(int viewType) {
		return 0;
	}

	/**
	 * Each holder looks up its child views once, in its constructor, and binding reuses these
	 * references.
	 */
	private class ColumnHolder extends CommonViewHolder {
		TextView title;
		TextView more;
		ImageView typeImage;

		public ColumnHolder(Context context, int resId) {
			super(context, resId);
			title = getTextView(R.id.item_column_title);
			typeImage = getImageView(R.id.item_column_type_image);
			more = getTextView(R.id.item_column_more);
		}
	}

	private class AudioHolder extends CommonViewHolder {
		ImageView cover;
		TextView title;

		public AudioHolder(Context context, int resId) {
			super(context, resId);
			cover = getImageView(R.id.item_audio_image);
			title = getTextView(R.id.item_audio_title);
		}
	}

	/**
	 * Holds views for three slots, though bindMediaItem fills only the first.
	 */
	private class VideoHolder extends CommonViewHolder {
		View oneView;
		ImageView image1;
		TextView browse1;
		TextView title1;

		View twoView;
		ImageView image2;
		TextView browse2;
		TextView title2;

		View threeView;
		ImageView image3;
		TextView browse3;
		TextView title3;

		public VideoHolder(Context context, int resId) {
			super(context, resId);
			oneView = getView(R.id.recommend_video_one_view);
			image1 = getImageView(R.id.recommend_video_image1_view);
			browse1 = getTextView(R.id.recommend_video_browse1_text);
			title1 = getTextView(R.id.recommend_video_title1_view);

			twoView = getView(R.id.recommend_video_two_view);
			image2 = getImageView(R.id.recommend_video_image2_view);
			browse2 = getTextView(R.id.recommend_video_browse2_text);
			title2 = getTextView(R.id.recommend_video_title2_view);

			threeView = getView(R.id.recommend_video_three_view);
			image3 = getImageView(R.id.recommend_video_image3_view);
			browse3 = getTextView(R.id.recommend_video_browse3_text);
			title3 = getTextView(R.id.recommend_video_title3_view);
		}
	}

	private class BookHolder extends CommonViewHolder {
		ImageView poster;
		TextView title;
		TextView lasted;

		public BookHolder(Context context, int resId) {
			super(context, resId);
			poster = getImageView(R.id.item_collection_book_poster);
			title = getTextView(R.id.item_collection_book_title);
			lasted = getTextView(R.id.item_collection_periodical_lasted);
		}
	}

	private class ArticleHolder extends CommonViewHolder {
		ImageView poster;
		TextView title;

		public ArticleHolder(Context context, int resId) {
			super(context, resId);
			poster = getImageView(R.id.item_collection_article_poster);
			title = getTextView(R.id.item_collection_article_title);
		}

	}

	private class NewspaperHolder extends CommonViewHolder {
		ImageView poster;
		TextView title;

		public NewspaperHolder(Context context, int resId) {
			super(context, resId);
			poster = getImageView(R.id.item_collection_newspaper_poster);
			title = getTextView(R.id.item_collection_newspaper_title);
		}

	}

	/**
	 * Three covers share the screen width after subtracting the pixels for 20 dp. For a 1080 px
	 * screen where that is 60 px, the width is (1080 - 60) / 3 = 340 and the height is 340 * 7 / 5
	 * = 476.
	 */
	private void setBookCoverSize(ImageView poster) {
		int coverWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 5 * 4)) / 3;
		int coverHeight = coverWidth * 7 / 5;
		// The cast requires the poster's parent in the book layout to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) poster.getLayoutParams();
		params.width = coverWidth;
		params.height = coverHeight;
		poster.setLayoutParams(params);
	}

	/**
	 * Subtracts 40 dp before splitting the width in three. On 1080 px with 120 px for the margin,
	 * the width is 320 and the height is 320 * 2 / 3 = 213.
	 */
	private void setArticleCoverSize(ImageView poster) {
		int coverWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 5 * 8)) / 3;
		int coverHeight = coverWidth * 2 / 3;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) poster.getLayoutParams();
		params.width = coverWidth;
		params.height = coverHeight;
		// CENTER_INSIDE scales the image down to fit the box without cropping.
		poster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		poster.setLayoutParams(params);
	}

	/**
	 * Half the screen width, with a 5:2 box. On 1080 px that is 540 by 540 * 2 / 5 = 216.
	 */
	private void setNewspaperCoverSize(ImageView poster) {
		int coverWidth = (AppInfo.screenWidth) / 2;
		int coverHeight = coverWidth * 2 / 5;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) poster.getLayoutParams();
		params.width = coverWidth;
		params.height = coverHeight;
		poster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		poster.setLayoutParams(params);
	}

	/**
	 * The width is the same as an article cover, and the height is 11/10 of it: on 1080 px with
	 * 120 px for the margin, 320 by 352.
	 */
	private void setVideoCoverSize(ImageView poster) {
		int coverWidth = (AppInfo.screenWidth - AppUtils.dipToPxInt(context, 5 * 8)) / 3;
		int coverHeight = coverWidth * 11 / 10;
		// The cast requires the video image's parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) poster.getLayoutParams();
		params.width = coverWidth;
		params.height = coverHeight;
		poster.setLayoutParams(params);
	}
}
