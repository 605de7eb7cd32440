/*
 * Shows a list of car brands, sorted with PinyinComparator, in a list with a pinned section
 * header, a letter side bar and pull-to-refresh. The presenter created in initView reports cached
 * data through cache() and network data through request(). Both call handleData, which refills the
 * one shared mCarBrands list in place, sorts it, pushes it to the adapter and rebuilds the
 * side-bar letters. When the view is first built, the fragment reads the cache, then after one
 * second shows the spinner and requests fresh data; complete() hides the spinner. Opening a brand
 * from the adapter starts the car series screen with that brand.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldazo.display.activity.CarSeriesActivity;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarLibsPresenter;
import com.weldazo.module.view.ICarLibs;
import com.weldazo.util.ToastUtils;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.widget.pinnedletterlistview.LetterAdapter;
import com.weldazo.widget.pinnedletterlistview.LetterSideBar;
import com.weldazo.widget.pinnedletterlistview.PinnedHeaderListView;
import com.weldazo.widget.pinnedletterlistview.PinyinComparator;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HCarsFragment extends Fragment implements ICarLibs, LetterAdapter.OnItemOpenListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String            TAG  = "HCarsFragment";
    /**
     * Assigned only in initView. complete() posts onto it, so presenter callbacks must not arrive
     * before onCreateView has run.
     */
    private RefreshLayout                mRefreshLayout = null;
    //views
    private View                        mView;
    private LetterSideBar               mLetterSideBar;
    private TextView                    mTvLetter;
    private PinnedHeaderListView        mBrandListView;
    //datas
    private List<CarBrand>              mCarBrands;    
    /**
     * Created in onCreateView before initView, because the cache read started in initView can
     * reach handleData, which sorts with it.
     */
    private PinyinComparator            mComparator;
    //adapters
    private LetterAdapter               mLetterAdapter;
    
    //presenter
    private ICarPresenter               mICarLibsPresenter;

    /**
     * The position argument is not read, and the fragment gets an empty arguments bundle.
     */
    public static HCarsFragment newInstance(int position) {
        HCarsFragment f = new HCarsFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * This single list instance is handed to the adapter in initView and is refilled in place by
     * handleData, so the field must not be reassigned.
     */
    public HCarsFragment() {
        mCarBrands = new ArrayList<CarBrand>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView and returned again when the fragment's view is
        // recreated, so initView and its first data requests run once per fragment instance.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_home_cars, null);
            mComparator = new PinyinComparator();
            initView();
        }
        return mView;
    }
    
    @Override
	public void cache(@NonNull List<CarBrand> arr) {
		// A cached result and a later network result both replace the whole list, so whichever
		// arrives last is what is shown.
		handleData(arr);
	}

    @Override
	public void request(@NonNull List<CarBrand> arr) {
		handleData(arr);
	}

	@Override
    public void failed(String error) {
    }
	
	@Override
	public void complete(){
		// The spinner stays visible for another 1000 ms after the load finishes.
		mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.setRefreshing(false);
			}
		},1000);
	}
    
    private void initView() {
    	mRefreshLayout = (RefreshLayout) mView.findViewById(R.id.fragment_cars_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    	mLetterSideBar = (LetterSideBar)mView.findViewById(R.id.fragment_cars_letter_sidebar);
        mTvLetter = (TextView) mView.findViewById(R.id.fragment_cars_letter_tv_toast);
        mLetterSideBar.setToastView(mTvLetter);
        mLetterSideBar.setOnTouchingLetterChangedListener(new LetterSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter's first char to a list position. -1 means no
                // brand is in that section, and the list is left where it is.
                int position = mLetterAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                	mBrandListView.setSelection(position);
                }
            }
        });        
        
        mBrandListView = (PinnedHeaderListView) mView.findViewById(R.id.fragment_cars_listview);
        mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToastUtils.showToast(getActivity(), mCarBrands.get(position).getBrandName(), Toast.LENGTH_SHORT);
            }
        });
        mLetterAdapter = new LetterAdapter(getActivity(), mCarBrands);
        mLetterAdapter.setOnItemOpenListener(this);
        mBrandListView.setAdapter(mLetterAdapter);
        // The adapter is also the list's scroll listener, besides being its data source.
        mBrandListView.setOnScrollListener(mLetterAdapter);
        
        // The list is passed as parent with attach false, so the header gets layout params from
        // the list without being added as a row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cellsection_letter_carbrand, mBrandListView, false);
        mBrandListView.setPinnedHeaderView(view);
        
        //直接请求     
        mICarLibsPresenter = new CarLibsPresenter(getActivity(), this);
    	// The cache is read first so stored brands can appear before the network reply.
    	mICarLibsPresenter.readCache("http://api.example/api/car_library_interface.php?t=brand");
    	// setRefreshing(true) only shows the spinner, so onRefresh is called directly to start the
    	// network request.
    	mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		},1000);
    }
    
    /**
     * The list is cleared and refilled rather than replaced, so the adapter, which holds the same
     * list, sees the new data.
     */
    private void handleData(List<CarBrand> arr){
    	mCarBrands.clear();
    	mCarBrands.addAll(arr);
        Collections.sort(mCarBrands, mComparator);
        mLetterAdapter.updateListView(mCarBrands); 
        reloadLetterSideBar();
    }
    
    /**
     * Builds a sorted array of distinct initial letters. Example: py1 values B, A, B, # give the
     * buffer "B,A", which splits into [B, A] and sorts to [A, B]. With no matching brands the
     * buffer is empty, and split yields one empty string.
     */
    private void reloadLetterSideBar(){
    	// 重新更新字母 set to arr
    	StringBuffer buffer = new StringBuffer();
    	for(int i = 0;i<mCarBrands.size();i++){
			String letter = mCarBrands.get(i).getPy1();
			// The whole value must be exactly one uppercase letter A to Z. Lowercase, longer or
			// other characters are left off the side bar.
			if (letter.matches("[A-Z]")) {
				// A substring check is enough here because every entry is one letter and entries
				// are separated by commas.
				if (!buffer.toString().contains(letter)) {
					if(buffer.length() == 0){
						buffer.append(letter);
					}else{
						buffer.append(",").append(letter);
					}
				}
			}
    	}
    	String[] zms = buffer.toString().split(",");
    	Arrays.sort(zms);
    	mLetterSideBar.reload(zms);
    }
    
    //点击事件 -> 切换到车系
	@Override
	public void onOpen(CarBrand carBrand) {
		Intent intent = new Intent(getActivity(),CarSeriesActivity.class);
		// The brand object travels under the key "intent_car_brand", so CarBrand must be a type an
		// Intent extra can carry.
		intent.putExtra("intent_car_brand", carBrand);
		startActivity(intent);
	}

	//手动刷新
	@Override
	public void onRefresh() {
		// Runs from the pull gesture and from the delayed start in initView. The outcome returns
		// through request, failed and complete.
		mICarLibsPresenter.requestApi("http://api.example/api/car_library_interface.php?t=brand");
	}
}
