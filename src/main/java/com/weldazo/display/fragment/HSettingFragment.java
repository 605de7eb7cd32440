/*
 * Settings screen that stores font size (85, 95 or 110) and night mode through PreferenceUtis. It
 * also shows the size of the external cache folder and empties it after a confirm dialog, and
 * opens the record screen for favourites or history. Clicks from this view and from the dialog all
 * go through eventTouch, switched on view id. resetStatus sets the widgets from the stored
 * preferences.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weldazo.display.activity.NewsRecordActivity;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.module.db.DBHelper;
import com.weldazo.util.FileUtils;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.util.ToastUtils;
import com.weldazo.widget.SwitchView;
import com.weldazo.zixunbao.R;

public class HSettingFragment extends Fragment implements View.OnClickListener {

	private View           mView;
	private RadioButton    mRbtFontSmall;
	private RadioButton    mRbtFontNormal;
	private RadioButton    mRbtFontLarger;
	private SwitchView     mSwitchNight;
	private TextView       mTvCacheSize;
	/**
	 * Its click listener forwards to eventTouch, where the dialog_confirm id starts the cache
	 * clearing.
	 */
	private DialogDelete   mDialogClear;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused on later onCreateView calls, so widget setup and the first
		// status load run once per instance.
		if(mView == null){
            mView = inflater.inflate(R.layout.fragment_home_setting, null);
            initView();
            // Must follow initView, since it fills the widgets that initView looks up.
            resetStatus();
        }
        return mView;
	}
	
	private void initView(){
		TextView textview = (TextView) mView.findViewById(R.id.tv_topbar_title);
        textview.setText(getString(R.string.tabbar_btntext_3));
        
        mRbtFontSmall = (RadioButton)mView.findViewById(R.id.fragment_setting_rbt_small);
        mRbtFontNormal = (RadioButton)mView.findViewById(R.id.fragment_setting_rbt_normal);
        mRbtFontLarger = (RadioButton)mView.findViewById(R.id.fragment_setting_rbt_larger);
        mRbtFontSmall.setOnClickListener(this);
        mRbtFontNormal.setOnClickListener(this);
        mRbtFontLarger.setOnClickListener(this);
        
        mSwitchNight = (SwitchView) mView.findViewById(R.id.fragment_setting_switch_nightset);
        mSwitchNight.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(View view, boolean isChecked) {
				// The value is stored under "spf_night", broadcast with action
				// "receive_set_night_mode", and then also stored under "share_value".
				PreferenceUtis.setParam(getActivity(), "spf_night", isChecked);
				//夜间模式广播
	    		Intent intent = new Intent("receive_set_night_mode");
	    		intent.putExtra("intent_set_night_mode",true);
	    		intent.putExtra("intent_set_night_mode_value",isChecked);
	            getActivity().sendBroadcast(intent);	
	            PreferenceUtis.setParam(getActivity(), "share_value", isChecked);
			}
        });
        
        mTvCacheSize = (TextView)mView.findViewById(R.id.fragment_setting_tv_cachesize);
        mView.findViewById(R.id.fragment_setting_tv_cache).setOnClickListener(this);
        mView.findViewById(R.id.fragment_setting_tv_collect).setOnClickListener(this);
        mView.findViewById(R.id.fragment_setting_tv_history).setOnClickListener(this);
        
    	//清空缓存
        mDialogClear = new DialogDelete(getActivity(), R.style.DialogShareStyle, new DialogDelete.OnEventTouchListener() {
			@Override
			public void onClick(View view) {
				eventTouch(view);
			}
		});
	}
	
	//页面恢复时可调用
	public void resetStatus(){
		// mTvCacheSize is the last widget that resetStatus needs to be looked up in initView. If
		// it is null the view is not built yet, and the call returns without doing anything.
		if(mTvCacheSize == null) return;
        //初始化夜间模式
		boolean isNight = (Boolean) PreferenceUtis.getParam(getActivity(), "spf_night", false);
        mSwitchNight.setChecked(isNight);
        //初始化字体大小
		int fontsize = (Integer) PreferenceUtis.getParam(getActivity(), "spf_fontsize", 95);
        switch(fontsize){
        case 85:
        	mRbtFontSmall.setChecked(true);
        	break;
        default:
        case 95:
        	mRbtFontNormal.setChecked(true);
        	break;
        case 110:
        	mRbtFontLarger.setChecked(true);
        	break;
        }
        //缓存大小
        mTvCacheSize.setText(FileUtils.getFormatSize(FileUtils.getExternalDirect()));
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}
	
	public void eventTouch(View view){
		// Built on every click but only used by the favourites and history cases.
		Intent intentRecord = new Intent(getActivity(),NewsRecordActivity.class);
		switch(view.getId()){
		case R.id.fragment_setting_tv_cache:
			//清空缓存
			mDialogClear.showDialog(getString(R.string.setting_clear_cache_confirm));
			break;
		case R.id.fragment_setting_rbt_small:
			// A radio click only saves the size. Nothing here applies it to text.
			PreferenceUtis.setParam(getActivity(), "spf_fontsize", 85);
			break;
		case R.id.fragment_setting_rbt_normal:
			PreferenceUtis.setParam(getActivity(), "spf_fontsize", 95);
			break;
		case R.id.fragment_setting_rbt_larger:
			PreferenceUtis.setParam(getActivity(), "spf_fontsize", 110);
			break;
		case R.id.fragment_setting_tv_collect:
			intentRecord.putExtra("recordmark", DBHelper.MARK_COL);
			intentRecord.putExtra("title", getString(R.string.setting_text_collect));
			getActivity().startActivity(intentRecord);
			break;
		case R.id.fragment_setting_tv_history:
			intentRecord.putExtra("recordmark", DBHelper.MARK_HIS);
			intentRecord.putExtra("title", getString(R.string.setting_text_history));
			getActivity().startActivity(intentRecord);
			break;
		case R.id.dialog_confirm:
			doClearCache();
			break;
		}
	}
	
	private void doClearCache(){
		// After deleting, the folder size is read again so the label shows what is left.
		FileUtils.deleteFolderFile(FileUtils.getExternalDirect(), true);
		ToastUtils.showToast(getActivity(), R.string.setting_clear_cache_success, Toast.LENGTH_SHORT);
		mTvCacheSize.setText(FileUtils.getFormatSize(FileUtils.getExternalDirect()));
	}
}
