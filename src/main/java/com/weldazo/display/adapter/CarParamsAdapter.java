/*
 * Shows car parameters as title/value rows grouped under section headers, using each CarParam's
 * letter to decide the grouping. getView asks getSectionForPosition for the row's section and
 * shows the header only when getPositionForSection maps that section back to this same row, so a
 * header appears once, on the first row of each group. updateListView swaps the backing list and
 * refreshes. Every row reports as disabled, so the list is display only.
 */
package com.weldazo.display.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.weldazo.module.model.CarParam;
import com.weldazo.zixunbao.R;

import java.util.List;
import java.util.Locale;

public class CarParamsAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<CarParam> mCarParam = null;

	public CarParamsAdapter(Context context, List<CarParam> carparam) {
		mContext = context;
		mCarParam = carparam;
	}

	/**
	 * Replaces the list reference without copying it and redraws. The new list should be ordered
	 * by letter for the headers to fall in the right places.
	 */
	public void updateListView(List<CarParam> SourceDateList) {
		mCarParam = SourceDateList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCarParam.size();
	}

	@Override
	public Object getItem(int position) {
		return mCarParam.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.cell_carseries_carparam, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.cell_carparam_title);
			viewHolder.tvValue = (TextView) view.findViewById(R.id.cell_carparam_value);
			viewHolder.tvSection = (TextView) view.findViewById(R.id.cell_carparam_section);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Example with letters A, A, B: row 1 has section 65 and getPositionForSection(65) returns
		// 0, so its header is hidden. Row 2 has section 66, which first matches at index 2, so its
		// header shows with carParam.getSection().
		int section = getSectionForPosition(position);
		CarParam carParam = mCarParam.get(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvSection.setVisibility(View.VISIBLE);
			viewHolder.tvSection.setText(carParam.getSection());
		} else {
			viewHolder.tvSection.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(carParam.getTitle());
		viewHolder.tvValue.setText(carParam.getValue());

		return view;
	}

	final static class ViewHolder {
		TextView tvSection;
		TextView tvTitle;
		TextView tvValue;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first letter. An empty list yields 0 instead of
		// reading index 0.
		return mCarParam.size() == 0 ? 0 : mCarParam.get(position).getLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns -1 when the list is empty or when no entry's uppercased first letter reaches the
		// section. The scan stops at the first entry whose letter is at or above the section,
		// which finds the start of the group only if the list is sorted by letter.
		if(mCarParam.size() == 0) {
			return -1;
		}
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mCarParam.get(i).getLetter();
			char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
			if (firstChar >= section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every row is disabled, so rows do not respond to clicks or selection.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
