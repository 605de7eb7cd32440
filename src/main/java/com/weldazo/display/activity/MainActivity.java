/*
 * Hosts four tab pages in one container and shows exactly one at a time. onCreate adds every page
 * hidden except the first, reusing pages the fragment manager restored. It then wires a TabBar
 * whose clicks arrive in eventClick, which shows the chosen page, hides the rest and tells the
 * video or setting page it was selected.
 */
package com.weldazo.display.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.weldazo.display.component.TabBar;
import com.weldazo.display.fragment.HCarsFragment;
import com.weldazo.display.fragment.HNewsFragment;
import com.weldazo.display.fragment.HSettingFragment;
import com.weldazo.display.fragment.HVideoFragment;
import com.weldazo.zixunbao.R;

/**
 * 主界面：底部TabBar切换 资讯 / 视频 / 选车 / 设置 四个页面
 */
public class MainActivity extends BaseActivity implements TabBar.onTabBarEventListener {

	private Fragment[] mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mFragments = new Fragment[] { new HNewsFragment(), new HVideoFragment(), new HCarsFragment(),
				new HSettingFragment() };
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			// a recreated screen keeps the pages that the fragment manager restored
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				mFragments[i] = restored;
				continue;
			}
			// The tag "tab" plus the index lets the restore lookup above match a page to its slot.
			transaction.add(R.id.main_fragment_container, mFragments[i], "tab" + i);
			if (i > 0) {
				transaction.hide(mFragments[i]);
			}
		}
		// commitNow runs the transaction at once, so every page is attached before the TabBar can
		// deliver a click.
		transaction.commitNow();

		TabBar tabBar = new TabBar(findViewById(R.id.main_tabbar), this);
		tabBar.addTabBarEventListener(this);
	}

	@Override
	public void eventClick(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (i == index) {
				transaction.show(mFragments[i]);
			} else {
				transaction.hide(mFragments[i]);
			}
		}
		transaction.commitNow();

		// Indexes follow the array order in onCreate, with 1 the video page and 3 the setting
		// page, and the casts depend on that order.
		if (index == 1) {
			((HVideoFragment) mFragments[1]).loadCurrentCategoryNews();
		} else if (index == 3) {
			((HSettingFragment) mFragments[3]).resetStatus();
		}
	}
}
