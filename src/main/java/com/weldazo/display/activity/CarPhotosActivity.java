/*
 * Full-screen photo pager. onCreate reads the start position and the photo list from the intent
 * and builds one CarPhotoFragment per photo from its getLbUrl value. The pager adapter serves
 * those prebuilt fragments. After the pager is laid out, it jumps to the start position, and a
 * counter shows the current page as "n/total".
 */
package com.weldazo.display.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.weldazo.display.fragment.CarPhotoFragment;
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.widget.photosviewpager.PinchImageViewPager;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

public class CarPhotosActivity extends BaseActivity implements  PinchImageViewPager.OnPageChangeListener {
    /**
     * A missing extra gives position 0.
     */
    public static final String INTENT_POSITION = "position"; //打开时显示的图片位置
    public static final String INTENT_ARRAY = "array"; //图片列表
    private PinchImageViewPager mViewPager;
    private TextView mTvNum;

    private int mPositionOpen;

    private List<CarPhotoFragment> mArrFragment = new ArrayList<>();
    private List<CarSeriesPic> mPhotos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_photos);

        mPositionOpen = getIntent().getIntExtra(CarPhotosActivity.INTENT_POSITION, 0);
        // The list extra is required: without it the value is null and size() throws.
        mPhotos = getIntent().getParcelableArrayListExtra(CarPhotosActivity.INTENT_ARRAY);
        int len = mPhotos .size();
        for (int i = 0; i < len; i++) {
            // Fragment i is built once from photo i; the adapter later returns these same objects.
            CarPhotoFragment fragment = CarPhotoFragment.newInstance(i,mPhotos .get(i).getLbUrl());
            mArrFragment.add(fragment);
        }
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    private void initViews() {
        mTvNum = (TextView) findViewById(R.id.carphotos_tv_num);
        mViewPager = (PinchImageViewPager) findViewById(R.id.carphotos_viewPager);
        // Leaves a 10-pixel gap between neighbouring pages.
        mViewPager.setPageMargin(10);
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        /* Try to invoke the {@link OnPageChangeListener#onPageSelected(int)} **/
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the posted layout pass. Passing false jumps straight to the page
                // without a smooth scroll.
                mViewPager.setCurrentItem(mPositionOpen, false);
                // Called directly so the counter is set even if the pager does not report a
                // selection, as can happen when the start position is already the current page.
                onPageSelected(mPositionOpen);
            }
        });
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
    }

    @Override
    public void onPageSelected(int pos) {
        // pos is zero-based, so pos 0 of 5 photos shows "1/5".
        mTvNum.setText(String.format("%d/%d", pos + 1, mPhotos.size()));
    }


    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment rather than creating a new one, so the count and the
            // order match mPhotos.
            return mArrFragment.get(position);

        }

        @Override
        public int getCount() {
            return mArrFragment.size();
        }
    }

}
