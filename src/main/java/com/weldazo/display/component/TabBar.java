/*
 * Wraps four tab radio buttons and tags each one with its index, 0 to 3, so a tap can be reported
 * to the registered listener as a tab number. setCurrentIndex checks a tab by the same index.
 */
package com.weldazo.display.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.weldazo.util.DebugUtils;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class TabBar implements View.OnClickListener
{
	private ArrayList<RadioButton> mArrBtn;

	private Context mContext;
	private onTabBarEventListener mTabBarEventListener;


	public TabBar(View viewTabBar, Context context)
	{
		this.mContext = context;

		// add buttons
		mArrBtn = new ArrayList<RadioButton>();
		int[] arrIds =
		{ R.id.tabbar_btn_0, R.id.tabbar_btn_1, R.id.tabbar_btn_2, R.id.tabbar_btn_3 };

		for (int i = 0; i < arrIds.length; i++)
		{
			RadioButton btn = (RadioButton) viewTabBar.findViewById(arrIds[i]);
			mArrBtn.add(btn);
			// onClick reads this tag back as the tab index.
			btn.setTag(i);
			btn.setOnClickListener(this);
		}

		// set default item
		setCurrentIndex(0);
	}

	public void setCurrentIndex(int index)
	{
		// The index must be from 0 to 3.
		mArrBtn.get(index).setChecked(true);
		DebugUtils.e("- selector viewpager -" + index);
	}

	@Override
	public void onClick(View v)
	{
		int index = Integer.parseInt(v.getTag().toString());
		// The listener must be set through addTabBarEventListener before the first tap.
		mTabBarEventListener.eventClick(index);
	}

	public void addTabBarEventListener(onTabBarEventListener tabBarEventListener)
	{
		this.mTabBarEventListener = tabBarEventListener;
	}

	public interface onTabBarEventListener
	{
		public void eventClick(int index);
	}

}
