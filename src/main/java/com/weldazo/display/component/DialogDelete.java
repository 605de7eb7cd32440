/*
 * Shows a centred confirmation dialog from a layout that is inflated once in the constructor and
 * reused on every show. The caller sets the prompt, and optionally the confirm label, through
 * showDialog. A tap on either the confirm or the cancel button goes to the OnEventTouchListener
 * with the tapped view, and then the dialog closes.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.zixunbao.R;

@SuppressLint("InflateParams")
public class DialogDelete extends Dialog implements View.OnClickListener
{

	private Context mContext;
	private OnEventTouchListener mEventTouchListener;
	
	private Button mBtnConfirm;
	private Button mBtnCancel;
	
	/**
	 * Kept as a field so each showDialog call can rewrite the title and the confirm label. A label
	 * set by the two-argument form stays for later one-argument calls.
	 */
	View dialogView;
	/**
	 * init casts the context to Activity to read the screen size, so the context must be an
	 * Activity.
	 */
	public DialogDelete(Context context, int theme, OnEventTouchListener eventTouchListener)
	{
		super(context, theme);
		this.mContext = context;
		this.mEventTouchListener = eventTouchListener;
		init();	
	}

	public void showDialog(String message){

		TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
		titleView.setText(message);
		show();
	}

	public void showDialog(String message, String rightText){
		TextView text = (TextView) dialogView.findViewById(R.id.dialog_title);
		text.setText(message);

		TextView rightView = (TextView) dialogView.findViewById(R.id.dialog_confirm);
		rightView.setText(rightText);
		show();
	}

	private void init(){
		dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_delete, null);
		
		//调整dialog背景大小
		DisplayMetrics metrics = new DisplayMetrics(); 
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayW = metrics.widthPixels;
		int displayH = metrics.heightPixels;
		
		// The width is the shorter screen side. For example, it is 1080 on a 1080x1920 portrait
		// display and also on a 1920x1080 landscape one.
		int menuWidth = (displayW>displayH) ? displayH : displayW;
		
		setContentView(dialogView, new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.DialogDeleteAnim); //设置动画效果
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER);
	    lp.x = 0;
	    dialogView.setFocusableInTouchMode(true);
	    // lp is the window's own attribute object, so passing it here applies the edited x offset.
	    onWindowAttributesChanged(lp);
	    setCanceledOnTouchOutside(true);
	    
	    mBtnConfirm = (Button) dialogView.findViewById(R.id.dialog_confirm);
	    mBtnConfirm.setOnClickListener(this);
	    mBtnCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
	    mBtnCancel.setOnClickListener(this);
	    
	    
	}

	@Override
	public void onClick(View v) {
        // The listener must be non-null. It runs before cancel(), for both buttons.
        mEventTouchListener.onClick(v);
        cancel();
	}
	
	public interface OnEventTouchListener{
		public void onClick(View v);
	}
}
