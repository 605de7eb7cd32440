/*
 * Drives an auto-scrolling news banner and the title text under it, acting as the view for a
 * news-list presenter. Construction loads cached items right away. refreshApi asks for fresh items
 * and marks a request in flight until complete() arrives. Cached and fresh results both go through
 * handleData, which rebuilds the pages, so fresh data replaces the cached pages. Page taps are
 * reported through OnRequestListener together with the full, unshortened list.
 */
package com.weldazo.display.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.News;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.presenter.implement.NewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.widget.banner.CBViewHolderCreator;
import com.weldazo.widget.banner.CustomBanner;
import com.weldazo.widget.banner.Holder;
import com.weldazo.widget.banner.OnItemBannerClickListener;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐阅读Banner .
 * 
 * 
 */
public class NewsBannerComp implements OnItemBannerClickListener, INewsListView
{
	/**
	 * The cap on banner pages; any extra items are kept only in mOrgArray.
	 */
	private final int MAX_COUNT = 10;
	private Activity mActivity;
	private CustomBanner mCustomBanner;
	private TextView mTvTitle;
	/**
	 * The full list from the last result, passed to open() on a tap.
	 */
	private ArrayList<News> mOrgArray = new ArrayList<News>();
	/**
	 * Holds at most MAX_COUNT leading items of mOrgArray and backs the pages, the holders and the
	 * title.
	 */
	private ArrayList<News> mNews = new ArrayList<News>();
	private INewsListPresenter mINewsListPresenter;
	private String mRequestApi;
	private boolean mIsRequesting = false;

	public OnRequestListener mOnRequestListener = null;

	public NewsBannerComp(View view, Activity activity, String requestApi, int resId)
	{
		mRequestApi = requestApi;
		mActivity = activity;
		mCustomBanner = (CustomBanner) view.findViewById(resId);
		mTvTitle = (TextView) view.findViewById(R.id.tv_banner_title);
		mINewsListPresenter = new NewsListPresenter(mActivity, this);
		reloadCache();
	}

	public boolean isRequesting()
	{
		return mIsRequesting;
	}

	public void reloadCache()
	{
		mINewsListPresenter.readCache(mRequestApi, "14");
	}

	/**
	 * The flag is set after the call and is cleared only in complete().
	 */
	public void refreshApi()
	{
		mINewsListPresenter.requestApi(mRequestApi, "14");
		mIsRequesting = true;
	}

	// handel list
	private void handleData(List<News> arr)
	{
		mOrgArray.clear();
		mOrgArray.addAll(arr);

		mNews.clear();
		// For example, with 14 items mOrgArray keeps all 14 and mNews the first 10; with 3 items
		// both hold 3. Because mNews is a prefix of mOrgArray, a page position picks the same item
		// in both lists.
		mNews.addAll(arr.subList(0, Math.min(arr.size(), MAX_COUNT)));

		// 通知刷新数据
		mCustomBanner.setCanLoop(true);
		// Pages turn every 5000 ms. The whole banner setup runs again on each new result.
		mCustomBanner.startTurning(5000);
		mCustomBanner.setPages(new CBViewHolderCreator()
		{
			@Override
			public LocalImageHolderView createHolder()
			{
				return new LocalImageHolderView();
			}
		}, mNews).setPageIndicator(new int[]
		{ R.mipmap.dot_normal, R.mipmap.dot_selected }).setPageIndicatorAlign(CustomBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);

		// With no items, the title is left as is and the page listener is removed, since
		// setBannerItemInfo reads from mNews by index.
		if (mNews.size() > 0)
		{
			setBannerItemInfo();
			mCustomBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int i, float v, int i1)
				{
				}

				@Override
				public void onPageSelected(int i)
				{
					setBannerItemInfo();
				}

				@Override
				public void onPageScrollStateChanged(int i)
				{
				}
			});
		}
		else
			mCustomBanner.setOnPageChangeListener(null);
	}

	private void setBannerItemInfo()
	{
		// The banner's current item is used directly as an index into mNews.
		News news = mNews.get(mCustomBanner.getCurrentItem());
		mTvTitle.setText(news.getTitle());
	}

	public class LocalImageHolderView implements Holder
	{
		private ImageView imageView;

		@Override
		public View createView(Context context)
		{
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, Object data)
		{
			// The item comes from mNews by position; the data argument is not read.
			News news = mNews.get(position);
			ImageLoader.getInstance().displayImage(news.getImage(), imageView, AppContext.getInstance().defaultOptions, new ImageLoadingListener()
			{
				public void onLoadingStarted(String s, View view) {}

				public void onLoadingFailed(String s, View view, FailReason failReason) {}

				public void onLoadingCancelled(String s, View view) {}

				public void onLoadingComplete(String s, View view, Bitmap bitmap)
				{

					// showing animat
					AlphaAnimation anim = new AlphaAnimation(0f, 1f);
					anim.setDuration(300);
					view.startAnimation(anim);
				}

			});
		}
	}

	@Override
	public void onItemClick(int position)
	{
		// The position also indexes mOrgArray, because mNews is its prefix.
		if (mOnRequestListener != null)
			mOnRequestListener.open(position, mOrgArray);
	}

	public interface OnRequestListener
	{
		public void open(int position, ArrayList<News> orgArray);
		public void complete();
	}

	@Override
	public void cache(List<News> arr)
	{
		this.handleData(arr);
	}

	@Override
	public void request(List<News> arr)
	{
		this.handleData(arr);
	}

	@Override
	public void failed(String msg)
	{

	}

	@Override
	public void complete()
	{
		mIsRequesting = false;
		
		if (mOnRequestListener != null)
			mOnRequestListener.complete();
	}
	
	public void addRequestListener(OnRequestListener onRequestListener)
	{
		this.mOnRequestListener = onRequestListener;
		
	}
}
