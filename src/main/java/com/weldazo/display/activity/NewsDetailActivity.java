/*
 * Shows one news item: its header fields, its HTML body in a WebView, and up to six randomly
 * picked related items from the list passed in the intent. onCreate reads the News model and the
 * list, picks the related items, creates the presenter and calls initViews. initViews asks the
 * presenter for the detail after a short delay. The body arrives through loadHtml, or through
 * failed, which feeds an error string to loadHtml. Collect and read-later flags live in the DB
 * keyed by title, link, mark type and category id, and they are re-read on resume. Every instance
 * registers with Controller, which drives the close-all button.
 */
package com.weldazo.display.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldazo.app.AppContext;
import com.weldazo.app.Controller;
import com.weldazo.display.adapter.NewsRecommendAdapter;
import com.weldazo.display.component.DialogFontSet;
import com.weldazo.display.component.DialogShare;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.module.presenter.contract.INewsDetailPresenter;
import com.weldazo.module.presenter.implement.NewsDetailPresenter;
import com.weldazo.module.view.INewsDetailView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.util.StringUtils;
import com.weldazo.util.ToastUtils;
import com.weldazo.widget.ObservableScrollView;
import com.weldazo.widget.ProgressWheel;
import com.weldazo.widget.UnScrollListView;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 快讯详情页
 */
@SuppressLint("HandlerLeak")
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, INewsDetailView,
		AdapterView.OnItemClickListener {

	/** 加载转轮 */
	private ProgressWheel mProgressWheel;

	/**
	 * Font-size dialog; its button clicks are routed back into eventTouch.
	 */
	private DialogFontSet mDialogFontSet;

	/** 快讯数据 */
	private News mNewsModel;

	/** 关联快讯数据 */
	private List<News> mRecNews = new ArrayList<News>();

	/** 逻辑实现 */
	private INewsDetailPresenter mINewsDetailPresenter;

	/** ListView */
	private UnScrollListView mLvRec;

	/** ListView适配器 */
	private NewsRecommendAdapter mAdapter;

	/** 操作条的按钮 */
	private Button mBtnCloseAll;

	/** 底部操作条 */
	private View mViewTabBar;

	/** 收藏图标ImageView */
	private ImageView mIvFav;

	/** 稍后阅读图标ImageView */
	private ImageView mIvReadAfter;

	/** 内容滚动 */
	private ObservableScrollView mScrollView = null;

	/** 内容展示 */
	private WebView mWebView = null;

	/** 返回顶部图标 */
	private ImageView mIvScrollTop = null;

	/** 视频略缩图 */
	private ImageView mIvVideoThumb = null;

	final String TAG = NewsDetailActivity.class.getSimpleName();

	/** Intent Extra数组 */
	public static final String INTENT_ARRAY = "array";

	/** Intent Extra数据 */
	public static final String INTENT_MODEL = "model";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// Registration feeds the count checked for the close-all button; onBackPressed and
		// onDestroy remove this instance again.
		Controller.getInstance().addDetailActivity(NewsDetailActivity.this);

		/** 获取继承数据 */
		mNewsModel = getIntent().getParcelableExtra(INTENT_MODEL);
		// Both extras are read without a null check, and the title comparison below requires every
		// entry and the model to have a non-null title.
		List<News> array = getIntent().getParcelableArrayListExtra(INTENT_ARRAY);
		double i = 0;
		/** 随机获取6个数据 */
		ArrayList<News> randomNews = new ArrayList<News>();
		// Draws min(6, size - 1) distinct entries whose title differs from the current one, so 4
		// items give 3 picks, and never more than the list holds such entries.
		int others = 0;
		for (News news : array) {
			if (!news.getTitle().equals(mNewsModel.getTitle()))
				others++;
		}
		while (randomNews.size() < Math.min(6, Math.min(array.size() - 1, others))) {
			// Index drawing: with 4 items, i lies in [0, 3) and rounds to 0 for [0, 0.5) and to 3
			// for [2.5, 3), so indexes 0 to 3 are all reachable, but the first and last come up
			// half as often as the middle ones.
			i = 0 + Math.random() * (array.size() - 1);
			int j = (int) Math.round(i);
			// Rejects entries already picked and any entry sharing the current title, so the loop
			// only ends once enough distinct other entries have been drawn.
			if (!randomNews.contains(array.get(j)) && !array.get(j).getTitle().equals(mNewsModel.getTitle())) {
				randomNews.add(array.get(j));
			}
		}
		mRecNews.addAll(randomNews);

		mINewsDetailPresenter = new NewsDetailPresenter(this, this);

		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Controller.getInstance().closeDetailActivity(NewsDetailActivity.this);
		// After deregistering, a receive_update broadcast with update set to true goes out, and
		// the image loader's memory cache is cleared.
		Intent i = new Intent("receive_update");
		i.putExtra("update", true);
		sendBroadcast(i);
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The DB is re-read on each resume, so icons reflect flags changed on another screen, such
		// as a detail page opened on top of this one.
		boolean isCollect = AppContext.getInstance().getDBManager()
				.findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_COL, mNewsModel.getCatid());
		mIvFav.setImageResource(isCollect ? R.drawable.detailbar_btnicon_collected_1
				: R.drawable.detailbar_btnicon_collected_0);
		
		boolean isAfterRead = AppContext
				.getInstance()
				.getDBManager()
				.findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_AFTER,
						mNewsModel.getCatid());
		mIvReadAfter.setImageResource(isAfterRead ? R.drawable.detailbar_btnicon_readafter_1
				: R.drawable.detailbar_btnicon_readafter_0);
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Controller.getInstance().closeDetailActivity(NewsDetailActivity.this);
	}

	/**
	 * 底部操作条收藏按钮点击事件
	 */
	private void eventCollect() {

		// Toggles the collect flag: it reads the current state, deletes or adds the record, then
		// sets the icon and toast from the negated old state. Example: a present record is deleted
		// and shows collected_0 with the delete-success toast.
		boolean isCollect = AppContext.getInstance().getDBManager()
				.findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_COL, mNewsModel.getCatid());

		if (isCollect)
			AppContext.getInstance().getDBManager()
					.deleteRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_COL, mNewsModel.getCatid());
		else
			AppContext.getInstance().getDBManager().addRecord(mNewsModel, DBHelper.MARK_COL, mNewsModel.getCatid());

		mIvFav.setImageResource(!isCollect ? R.drawable.detailbar_btnicon_collected_1
				: R.drawable.detailbar_btnicon_collected_0);
		ToastUtils.showToast(this, !isCollect ? R.string.collect_add_success : R.string.collect_delete_success, Toast.LENGTH_SHORT);
	}

	/**
	 * 稍后阅读
	 */
	private void eventReadAfter() {

		// Same toggle as eventCollect, applied to the MARK_AFTER record.
		boolean isReadAfter = AppContext.getInstance().getDBManager()
				.findRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_AFTER,
						mNewsModel.getCatid());

		if (isReadAfter)
			AppContext.getInstance().getDBManager()
					.deleteRecord(mNewsModel.getTitle(), mNewsModel.getLink(), DBHelper.MARK_AFTER,
							mNewsModel.getCatid());
		else
			AppContext.getInstance().getDBManager()
					.addRecord(mNewsModel, DBHelper.MARK_AFTER, mNewsModel.getCatid());

		mIvReadAfter.setImageResource(!isReadAfter ? R.drawable.detailbar_btnicon_readafter_1
				: R.drawable.detailbar_btnicon_readafter_0);
		ToastUtils.showToast(this,
				!isReadAfter ? R.string.readafter_add_success : R.string.readafter_delete_success, Toast.LENGTH_SHORT);
	}

	/**
	 * 点击按钮事件
	 * 
	 * @param v
	 */
	public void eventTouch(View v) {

		// Shared click dispatcher for this activity's listeners and for the DialogFontSet
		// callback.
		switch (v.getId()) {

			case R.id.iv_scrolltotop:

				mScrollView.smoothScrollTo(0, 0);
				break;

			case R.id.detailmore_rbt_small:

				// The three font choices set text zoom to 85, 95 or 110 percent and store it under
				// spf_fontsize, which loadHtml reads back with 95 as the default.
				mWebView.getSettings().setTextZoom(85);
				PreferenceUtis.setParam(this, "spf_fontsize", 85);
				break;

			case R.id.detailmore_rbt_normal:

				mWebView.getSettings().setTextZoom(95);
				PreferenceUtis.setParam(this, "spf_fontsize", 95);
				break;

			case R.id.detailmore_rbt_larger:

				mWebView.getSettings().setTextZoom(110);
				PreferenceUtis.setParam(this, "spf_fontsize", 110);
				break;

			case R.id.btn_share_wxtimeline:

				doShareByType(DialogShare.ShareTypeWeixiTimeline);
				break;

			case R.id.btn_share_wxsession:

				doShareByType(DialogShare.ShareTypeWeixiSession);
				break;

			case R.id.btn_share_qq:

				doShareByType(DialogShare.ShareTypeQQ);
				break;

			case R.id.btn_share_sina:

				doShareByType(DialogShare.ShareTypeSinaWeibo);
				break;

			case R.id.newsdetail_btn_close_all:
				// Closes every detail page registered with Controller, not only this one.
				Controller.getInstance().closeAllDetailActivity();
				break;

			case R.id.iv_tabbar_collect:

				eventCollect();
				break;

			case R.id.iv_tabbar_readafter:

				eventReadAfter();
				break;

			case R.id.iv_tabbar_share:

				showShareDialog();
				break;

			case R.id.layout_video_thumb: // 视频

				Intent intent = new Intent(NewsDetailActivity.this, NewsVideoActivity.class);
				intent.putExtra("url", mNewsModel.getVideourl());
				startActivity(intent);
				break;

			case R.id.iv_topbar_left: // 返回

				// Routes through onBackPressed, so the top-bar back button also deregisters this
				// instance from Controller.
				onBackPressed();
				break;

			case R.id.iv_topbar_right: // 更多

				mDialogFontSet.prepareAndShow();
				break;

		}
	}

	/**
	 * 初始化视图模块
	 */
	private void initViews() {

		/** 初始化分享数据 */
		String title = mNewsModel.getTitle().trim();
		// trim is called on each field, so description, image and link must be non-null here.
		String text = mNewsModel.getDescr().trim();
		String picPath = mNewsModel.getImage().trim();
		String link = mNewsModel.getLink().trim();
		prepareShareData(title, text, picPath, link);

		/** 右侧按钮 */
		ImageView ivMore = (ImageView) findViewById(R.id.iv_topbar_right);
		ivMore.setImageResource(R.drawable.topbar_btnicon_more);
		ivMore.setContentDescription(getString(R.string.text_more));
		ivMore.setOnClickListener(this);

		/** 返回 */
		findViewById(R.id.iv_topbar_left).setOnClickListener(this);

		/** 分享 */
		findViewById(R.id.btn_share_wxtimeline).setOnClickListener(this);
		findViewById(R.id.btn_share_wxsession).setOnClickListener(this);
		findViewById(R.id.btn_share_qq).setOnClickListener(this);
		findViewById(R.id.btn_share_sina).setOnClickListener(this);

		mDialogFontSet = new DialogFontSet(this, R.style.DialogShareStyle, new DialogFontSet.OnEventTouchListener() {
			@Override
			public void onClick(View v) {
				eventTouch(v);
			}
		});

		// 视频
		mIvVideoThumb = (ImageView) findViewById(R.id.iv_video_thumb);

		findViewById(R.id.layout_video_thumb).setOnClickListener(this);

		/** 标题 */
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(mNewsModel.getTitle());

		/** 来源 */
		TextView tvSource = (TextView) findViewById(R.id.tv_source);
		tvSource.setText(mNewsModel.getSource());

		/** 时间 */
		TextView tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setText(mNewsModel.getPost_time());

		/** 阅读量 */
		TextView tvView = (TextView) findViewById(R.id.tv_view);
		tvView.setText(mNewsModel.getView() + getString(R.string.text_read));

		/** 是否需要显示视频链接 */
		findViewById(R.id.layout_video_thumb).setVisibility(
				!StringUtils.isNullOrEmpty(mNewsModel.getVideourl()) ? View.VISIBLE : View.GONE);

		/** 底部操作条 */
		mViewTabBar = (View) findViewById(R.id.layout_newsdetail_tabbar);
		/** 分享 */
		findViewById(R.id.iv_tabbar_share).setOnClickListener(this);

		/** 收藏 */
		mIvFav = (ImageView) findViewById(R.id.iv_tabbar_collect);
		mIvFav.setOnClickListener(this);

		/** 稍后阅读 */
		mIvReadAfter = (ImageView) findViewById(R.id.iv_tabbar_readafter);
		mIvReadAfter.setOnClickListener(this);

		/** 关闭全部 */
		mBtnCloseAll = (Button) findViewById(R.id.newsdetail_btn_close_all);
		mBtnCloseAll.setOnClickListener(this);
		// onCreate registered this instance before initViews runs, so a count above 1 means at
		// least one other detail page is registered, and only then is close-all shown.
		mBtnCloseAll.setVisibility(Controller.getInstance().getDetailActivities().size() > 1 ? View.VISIBLE
				: View.INVISIBLE);

		/** 滚动监听 */
		mScrollView = (ObservableScrollView) findViewById(R.id.layout_scroll);
		mScrollView.setVerticalScrollBarEnabled(false);

		/** 返回顶部 */
		mIvScrollTop = (ImageView) findViewById(R.id.iv_scrolltotop);
		mIvScrollTop.setVisibility(View.INVISIBLE);
		mIvScrollTop.setOnClickListener(this);

		/** 加载动画 */
		mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

		/** 返回顶部图标消失临界点 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The scroll-to-top icon appears once the scroll offset passes three fifths of the screen
		// height, e.g. 1152 px on a 1920 px screen.
		final float distanceOfLimit = dm.heightPixels * 3 / 5f;

		mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

				boolean isShowScrollTop = y > distanceOfLimit;
				// The icon's visibility changes and its fade runs only when the threshold is
				// crossed, not on every scroll event; fill-after keeps the final alpha.
				if ((isShowScrollTop && mIvScrollTop.getVisibility() == View.INVISIBLE)
						|| !isShowScrollTop && mIvScrollTop.getVisibility() == View.VISIBLE) {
					mIvScrollTop.setVisibility(isShowScrollTop ? View.VISIBLE : View.INVISIBLE);
					AlphaAnimation anim = new AlphaAnimation(isShowScrollTop ? 0 : 1, isShowScrollTop ? 1 : 0);
					anim.setDuration(500);
					anim.setFillAfter(true);
					mIvScrollTop.startAnimation(anim);
				}
			}

			@Override
			public void scrollToBottom() {

			}

			@Override
			public void scrollToTop() {

			}

			@Override
			public void scrollOritention(int oritention) {

				// 向下滚动时显示底部操作条
				boolean isShown = ObservableScrollView.ORIENTATION_DOWN == oritention;
				// The tab bar slides up from its own height when scrolling down and slides back
				// down otherwise; the animation runs only on a state change, while visibility is
				// set on every call.
				if ((isShown && mViewTabBar.getVisibility() == View.INVISIBLE)
						|| !isShown && mViewTabBar.getVisibility() == View.VISIBLE) {
					TranslateAnimation anim = new TranslateAnimation(0, 0, isShown ? mViewTabBar.getHeight() : 0,
							isShown ? 0 : mViewTabBar.getHeight());
					anim.setDuration(200);
					anim.setFillAfter(true);
					mViewTabBar.startAnimation(anim);
				}
				mViewTabBar.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
			}

		});

		/** 准备WebView */
		mWebView = (WebView) findViewById(R.id.wv_detail);
		mWebView.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13E238");
		// JavaScript and zoom are off, and the single-column layout fits the body to the screen
		// width.
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

		/** ListView */
		mLvRec = (UnScrollListView) findViewById(R.id.lv_news);
		mLvRec.setOnItemClickListener(this);

		// The detail request starts 350 ms after setup; loadHtml and failed are this class's
		// INewsDetailView callbacks.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				mINewsDetailPresenter.loadDetail(mNewsModel);
			}
		}, 350);
	}

	@Override
	public void loadHtml(String html) {

		// Base URL given to loadDataWithBaseURL for resolving relative references in the HTML.
		String baseUrl = "http://news-site.example";

		/** 中文简繁体转换 */
		if (ApiUtils.is_zh_TW()) {
			// When ApiUtils.is_zh_TW is true, the body is converted to traditional characters; any
			// exception is ignored and the simplified text is shown.
			try {
				JChineseConvertor jChineseConvertor = JChineseConvertor.getInstance();
				html = jChineseConvertor.s2t(html); // 简体转繁體
			} catch (Exception e) {
			}
		}

		HandlerUtils.postDelayed(new Runnable() {

			@Override
			public void run() {

				// The progress wheel is hidden 1500 ms after the body is handed to the WebView.
				findViewById(R.id.progress_wheel).setVisibility(View.INVISIBLE);
			}
		}, 1500);

		mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
		// The scrollbar, turned off in initViews, is only enabled once content is loaded.
		mScrollView.setVerticalScrollBarEnabled(true);
		int fontSize = (Integer) PreferenceUtis.getParam(this, "spf_fontsize", 95);
		mWebView.getSettings().setTextZoom(fontSize);

		ImageLoader.getInstance().loadImage(mNewsModel.getImage(), AppContext.getInstance().defaultOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						// The model's image is loaded into the video thumbnail; the bitmap is
						// applied only if it and the view are non-null.
						if (loadedImage != null && null != mIvVideoThumb)
							mIvVideoThumb.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		mScrollView.postDelayed(new Runnable() {

			@Override
			public void run() {

				findViewById(R.id.layout_newsdetail_bottom).setVisibility(View.VISIBLE);
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(650);
				findViewById(R.id.layout_newsdetail_bottom).startAnimation(anim);

				// The recommendation list gets its adapter only here, 350 ms after content loads,
				// while the bottom section fades in over 650 ms.
				mAdapter = new NewsRecommendAdapter(NewsDetailActivity.this, mRecNews);
				mLvRec.setAdapter(mAdapter);
			}
		}, 350);
	}

	@Override
	public void failed(String error) {

		// Error text goes through loadHtml, so the wheel, bottom section and recommendations
		// behave as they do on success.
		loadHtml(getString(R.string.text_load_failed));
	}

	@Override
	public void complete() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		final News recordNews = mRecNews.get(position);
		// The history record is filed under the current page's category id, not the clicked
		// item's.
		AppContext.getInstance().getDBManager().addRecord(recordNews, DBHelper.MARK_HIS, mNewsModel.getCatid());

		Intent intent = new Intent(this, NewsDetailActivity.class);
		// The same list is forwarded, so each recommendation opens another detail page on top that
		// registers with Controller and shows close-all.
		intent.putParcelableArrayListExtra(INTENT_ARRAY,
				getIntent().getParcelableArrayListExtra(INTENT_ARRAY));
		intent.putExtra(INTENT_MODEL, recordNews);
		startActivity(intent);
	}
}
