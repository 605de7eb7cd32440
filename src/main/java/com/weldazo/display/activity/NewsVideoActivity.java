/*
 * Plays the video whose address a caller put under INTENT_URL, starting as soon as the screen is
 * created.
 */
package com.weldazo.display.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.weldazo.zixunbao.R;

/**
 * 视频播放：播放 Intent 中 "url" 的视频
 */
public class NewsVideoActivity extends BaseActivity {

	public static final String INTENT_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_video);

		VideoView videoView = (VideoView) findViewById(R.id.news_video_view);
		// MediaController gives the view pause, seek and progress controls.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(INTENT_URL)));
		videoView.start();
	}
}
