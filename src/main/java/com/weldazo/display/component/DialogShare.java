/*
 * Shows a centred share menu with eight share buttons and a cancel button, sized to the narrower
 * screen side. Every button, cancel included, reports the tapped view to the OnEventTouchListener
 * and then closes the dialog, so the caller tells the targets apart by view id. There are eight
 * public ShareType constants, 0 through 7, and eight numbered share buttons.
 */
package com.weldazo.display.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weldazo.zixunbao.R;

@SuppressLint("InflateParams")
public class DialogShare extends Dialog implements View.OnClickListener
{
	public static final int ShareTypeWeixiTimeline = 0;
	public static final int ShareTypeWeixiSession = 1;
	public static final int ShareTypeQQSpace = 2;
	public static final int ShareTypeQQ = 3;
	public static final int ShareTypeSinaWeibo= 4;
	public static final int ShareTypeEmail = 5;
	public static final int ShareTypeSms = 6;
	public static final int ShareTypeCopy = 7;
	
	private Context mContext;
	private OnEventTouchListener mEventTouchListener;
	
	/**
	 * themeResId is passed straight to Dialog. The context must be an Activity because init casts
	 * it to read the display metrics.
	 */
	public DialogShare(Context context, int themeResId,OnEventTouchListener eventTouchListener)
	{
		super(context, themeResId);
		mContext = context;
		this.mEventTouchListener = eventTouchListener;
		
		init();
	}

	private void init(){
		View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_share, null);
		
		//调整dialog背景大小
		DisplayMetrics metrics = new DisplayMetrics(); 
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayW = metrics.widthPixels;
		int displayH = metrics.heightPixels;
		
		int menuWidth = (displayW>displayH) ? displayH : displayW;
		
		setContentView(dialogView, new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.DialogShareAnim); //设置动画效果
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER);
	    lp.x = 0;
	    // lp.y is set to the screen height and then applied together with the x offset through
	    // onWindowAttributesChanged.
	    lp.y = displayH; 
	    dialogView.setFocusableInTouchMode(true);
	    onWindowAttributesChanged(lp);
	    setCanceledOnTouchOutside(true);
	    
	    dialogView.findViewById(R.id.btn_share_0).setOnClickListener(this);
	    dialogView.findViewById(R.id.btn_share_1).setOnClickListener(this);
	    dialogView.findViewById(R.id.btn_share_2).setOnClickListener(this);
	    dialogView.findViewById(R.id.btn_share_3).setOnClickListener(this);
	    dialogView.findViewById(R.id.btn_share_4).setOnClickListener(this);
	    dialogView.findViewById(R.id.btn_share_5).setOnClickListener(this);
	    dialogView.findViewById(R.id.btn_share_6).setOnClickListener(this);
	    dialogView.findViewById(R.id.btn_share_7).setOnClickListener(this);
	    
	    dialogView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);    
	}

	@Override
	public void onClick(View v) {
        // The listener must be non-null. It always runs before cancel().
        mEventTouchListener.onClick(v);
        cancel();
	}
	
	public interface OnEventTouchListener{
		public void onClick(View v);
	}
}
