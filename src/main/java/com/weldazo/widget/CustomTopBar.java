/*
 * Builds a top bar by inflating layout_topbar into this RelativeLayout, with a logo, left and
 * right image buttons and a center title. The attribute constructor reads the CustomTopBar
 * styleable values for the title text, size and color and for each child's visibility. It also
 * sends every child's click to this view's onClick, which passes the clicked view on to one
 * optional OnTopBarBtnEventListener. Setters change the title and the right icon after
 * construction.
 */
package com.weldazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldazo.zixunbao.R;

public class CustomTopBar extends RelativeLayout implements View.OnClickListener{
	
	private ImageView leftLogo, rightBtn, leftBtn;
	private TextView centerTitle;

    public OnTopBarBtnEventListener mOnTopBarBtnEventListener = null;

    /**
     * Only calls super, so nothing is inflated and the child fields stay null; the setters and
     * click wiring work only after the attribute constructor.
     */
    public CustomTopBar(Context context) {
        super(context);
    }

    public CustomTopBar(Context context, AttributeSet attributes) {
		super(context, attributes);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_topbar, this);
        leftLogo = (ImageView)this.findViewById(R.id.iv_topbar_logo);
		leftBtn = (ImageView)this.findViewById(R.id.iv_topbar_left);
		rightBtn = (ImageView)this.findViewById(R.id.iv_topbar_right);
		centerTitle = (TextView)this.findViewById(R.id.tv_topbar_title);

        leftLogo.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
        centerTitle.setOnClickListener(this);
		
		// 按 R.styleable.CustomTopBar 中的下标读取属性
		TypedArray typedArray = getContext().obtainStyledAttributes(attributes, R.styleable.CustomTopBar);
		String text = typedArray.getString(R.styleable.CustomTopBar_titleText);
		// getDimension returns pixels, and the fallback 15 is also taken as 15 px, which is why
		// the size is applied with COMPLEX_UNIT_PX below.
		float textSize = typedArray.getDimension(R.styleable.CustomTopBar_titleSize, 15);
		int textColor = typedArray.getColor(R.styleable.CustomTopBar_titleColor, Color.BLACK);
		
		centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		centerTitle.setTextColor(textColor);
		centerTitle.setText(text);
		
		// Each flag defaults to false, so a child is hidden unless the XML sets it true; INVISIBLE
		// still keeps its space in the layout.
		boolean leftLogoVisible = typedArray.getBoolean(R.styleable.CustomTopBar_logoVisible, false);
		boolean leftBtnVisible = typedArray.getBoolean(R.styleable.CustomTopBar_leftBtnVisible, false);
		boolean rightBtnVisible = typedArray.getBoolean(R.styleable.CustomTopBar_rightBtnVisible, false);
		boolean centerTitleVisible = typedArray.getBoolean(R.styleable.CustomTopBar_titleVisible, false);
		
		leftLogo.setVisibility(leftLogoVisible ? VISIBLE : View.INVISIBLE);
		leftBtn.setVisibility(leftBtnVisible ? VISIBLE : View.INVISIBLE);
		rightBtn.setVisibility(rightBtnVisible ? VISIBLE : View.INVISIBLE);
		centerTitle.setVisibility(centerTitleVisible ? VISIBLE : View.INVISIBLE);
		
		// The TypedArray must be recycled once all reads are done, and no attribute may be read
		// from it after this.
		typedArray.recycle();
	}

	public void setOnTopBarEventListener(OnTopBarBtnEventListener listener){
    	mOnTopBarBtnEventListener = listener;
    }
	
	public void setCenterTitle(String title){
		centerTitle.setText(title);
	}
	
	public void setRightBtnIcon(int resId){
		rightBtn.setImageResource(resId);
	}

    @Override
    public void onClick(View view) {
        // All four children share this handler, so the listener receives the clicked view and can
        // tell them apart by id; with no listener set, clicks are dropped.
        if (mOnTopBarBtnEventListener != null){
            mOnTopBarBtnEventListener.onClick(view);
        }
    }

    /**
     * 顶部栏各控件点击事件监听
     */
    public interface OnTopBarBtnEventListener {
        public void onClick(View view);
    }
}
