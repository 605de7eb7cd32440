/*
 * Lists the cars of a series, one row per CarSeriesCar, showing its full name, its JB2 field and
 * its JG field. Rows come from cell_carseries_car. The first inflation of a row stores its three
 * TextViews in a ViewHolder tag, and later binds read that holder back, so only setText runs for
 * recycled rows. The list passed in is held directly, so after changing it the caller must call
 * notifyDataSetChanged.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.zixunbao.R;

import java.util.List;

public class CarSeriesCarsAdapter extends BaseAdapter {

	public Context mContext;
	private List<CarSeriesCar> mCarSeriesCars;
	private LayoutInflater mInflater;
	private boolean mEditing;// 是否是编辑状态
	
	public CarSeriesCarsAdapter(Context context, List<CarSeriesCar> array) {
		mContext = context;
		mCarSeriesCars = array;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCarSeriesCars.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_carseries_car, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.cell_seriescar_tv_name);
			holder.tvJB = (TextView) convertView.findViewById(R.id.cell_seriescar_tv_jb);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.cell_seriescar_tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bind overwrites all three fields, so no text from the previous item of a recycled
		// row remains.
		CarSeriesCar carSeriesCar = mCarSeriesCars.get(position);
		holder.tvName.setText(carSeriesCar.getCarFullName());
		holder.tvJB.setText(carSeriesCar.getJB2());
		holder.tvPrice.setText(carSeriesCar.getJG());
		
		return convertView;
	}
	
	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		TextView  tvName;
		TextView  tvJB;
		TextView  tvPrice;
	}

}
