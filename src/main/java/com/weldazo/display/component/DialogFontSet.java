/*
 * Presents a centred settings dialog with three font-size radio buttons, a night-mode switch and a
 * cancel button. Open it with prepareAndShow, which syncs the switch and the radio buttons from
 * stored preferences; the constructor does not do this. Toggling the switch saves the value and
 * broadcasts it at once. Font-size taps are only forwarded to the caller's listener, and nothing
 * here stores them.
 */
package com.weldazo.display.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.weldazo.util.PreferenceUtis;
import com.weldazo.widget.SwitchView;
import com.weldazo.zixunbao.R;

/**
 * moreshare - [字体大小] - [夜间模式] - [取消] - [字体变大] - [常规字体] - [字体变小]
 * 
 * 
 */
@SuppressLint("InflateParams")
public class DialogFontSet extends Dialog implements View.OnClickListener
{
	public static final int FONT_SMALL = 0;
	public static final int FONT_NORMAL = 1;
	public static final int FONT_LARGE = 2;
	
	private Context mContext;
	private OnEventTouchListener mEventTouchListener;

	private RadioButton mRbtFontLarger;
	private RadioButton mRbtFontNormal;
	private RadioButton mRbtFontSmall;
	private SwitchView mSwitchNight;

	public DialogFontSet(Context context, int theme, OnEventTouchListener eventTouchListener)
	{
		super(context, theme);
		this.mContext = context;
		this.mEventTouchListener = eventTouchListener;
		init();
	}

	private void init()
	{
		// A local variable: its child views are reached later only through the fields set below.
		View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_detailmore, null);

		// get metrics
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayW = metrics.widthPixels;
		int displayH = metrics.heightPixels;

		// display setting layout
		int menuWidth = (displayW > displayH) ? displayH : displayW;
		setContentView(dialogView, new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		// set dialog attrib..
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.DialogShareAnim);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		// The y offset is set to the full screen height before the next line applies the
		// attributes.
		lp.y = displayH;
		dialogView.setFocusableInTouchMode(true);
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);

		// init view and set on click listener
		mRbtFontSmall = (RadioButton) dialogView.findViewById(R.id.detailmore_rbt_small);
		mRbtFontNormal = (RadioButton) dialogView.findViewById(R.id.detailmore_rbt_normal);
		mRbtFontLarger = (RadioButton) dialogView.findViewById(R.id.detailmore_rbt_larger);

		mRbtFontSmall.setOnClickListener(this);
		mRbtFontNormal.setOnClickListener(this);
		mRbtFontLarger.setOnClickListener(this);

		mSwitchNight = (SwitchView) dialogView.findViewById(R.id.detailmore_switch_nightset);
		mSwitchNight.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener()
		{
			// Stores the new state under both "spf_night" and "share_value". It also broadcasts
			// the state on the action used here, with a true flag and the boolean value as extras.
			public void onCheckedChanged(View view, boolean isChecked)
			{
				//存储
				PreferenceUtis.setParam(mContext, "spf_night", isChecked);
				
				//发送广播
				Intent intent = new Intent("receive_set_night_mode");
				intent.putExtra("intent_set_night_mode", true);
				intent.putExtra("intent_set_night_mode_value", isChecked);
				mContext.sendBroadcast(intent);
				
				PreferenceUtis.setParam(mContext, "share_value", isChecked);
			}
		});

		dialogView.findViewById(R.id.detailmore_btn_cancel).setOnClickListener(this);
	}

	public void prepareAndShow()
	{
		mSwitchNight.setChecked( (Boolean) PreferenceUtis.getParam(mContext, "spf_night", false) );
		
		//当前字体大小
		int fontSize = (Integer) PreferenceUtis.getParam(mContext, "spf_fontsize", 95);
		// Maps the stored size to a button. 85 checks small, 110 checks larger, and any other
		// value, including the default 95, checks normal. The default label sits in the middle of
		// the switch but still runs only when neither case matches.
		switch(fontSize){
		 case  85:
			 mRbtFontSmall.setChecked(true);
			 break;
		default:
			mRbtFontNormal.setChecked(true);
			break;
		case 110:
			mRbtFontLarger.setChecked(true);
			break;
		}
		show();
	}

	@Override
	public void onClick(View v)
	{
		// Every click, font buttons included, reaches the listener first. Only the cancel button
		// then closes the dialog, so picking a size leaves it open.
		mEventTouchListener.onClick(v);

		switch (v.getId())
		{
			case R.id.detailmore_btn_cancel :	cancel();		break;
		}
	}

	public interface OnEventTouchListener
	{
		public void onClick(View v);
	}
}
