/*
 * Lists dealers selling a car series. Each row shows the company name, basic price, address and
 * phone of one CarSeriesSale. getView inflates cell_carseries_sale only when there is no recycled
 * row, keeping the four TextViews in a tagged ViewHolder, and then binds the item at the given
 * position. getItem and getItemId return null and 0, so a caller needing the clicked item must
 * read it from its own list by position.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.zixunbao.R;

import java.util.List;

public class CarSeriesSaleAdapter extends BaseAdapter {

	public Context mContext;
	private List<CarSeriesSale> mCarSeriesSales;
	private LayoutInflater mInflater;
	private boolean mEditing;// 是否是编辑状态
	
	public CarSeriesSaleAdapter(Context context, List<CarSeriesSale> array) {
		mContext = context;
		mCarSeriesSales = array;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCarSeriesSales.size();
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
			convertView = mInflater.inflate(R.layout.cell_carseries_sale, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_price);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_address);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.cell_seriesale_tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All four fields are rewritten on each bind, so a recycled row never keeps the previous
		// dealer's text.
		CarSeriesSale seriesSale = mCarSeriesSales.get(position);
		holder.tvName.setText(seriesSale.getFullcompanyname());
		holder.tvPrice.setText(seriesSale.getBasic_price());
		holder.tvAddress.setText(seriesSale.getAddress());
		holder.tvPhone.setText(seriesSale.getTelphone());
		
		return convertView;
	}
	
	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		TextView  tvName;
		TextView  tvPrice;
		TextView  tvAddress;
		TextView  tvPhone;
	}

}
