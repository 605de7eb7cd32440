/*
 * Feeds sorted CarBrand rows to a PinnedHeaderListView. A row's section is the char code of its
 * first getPy1() letter, and getPositionForSection finds the first row with that code; getView
 * shows the letter header only on that row. The same lookups drive the pinned header:
 * getPinnedHeaderState says when the next letter pushes it up, configurePinnedHeader writes its
 * letter, and onScroll passes the first visible row to the list.
 */
package com.weldazo.widget.pinnedletterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.CarBrand;
import com.weldazo.zixunbao.R;

import java.util.List;

/**
 * Car brands grouped by the first letter of getPy1(). The list must be sorted by letter. A row
 * shows the letter header only when it is the first row of its letter; tapping the brand part of
 * a row opens the brand through OnItemOpenListener.
 */
public class LetterAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private Context mContext;
	private List<CarBrand> mCarBrands;
	private OnItemOpenListener mOnItemOpenListener;

	public LetterAdapter(Context context, List<CarBrand> carBrands) {
		mContext = context;
		mCarBrands = carBrands;
	}

	public void setOnItemOpenListener(OnItemOpenListener listener) {
		mOnItemOpenListener = listener;
	}

	/**
	 * Keeps the given list and redraws the rows.
	 */
	public void updateListView(List<CarBrand> carBrands) {
		// The list is held by reference, not copied, so later changes to it show whenever rows are
		// rebound.
		mCarBrands = carBrands;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCarBrands.size();
	}

	@Override
	public Object getItem(int position) {
		return mCarBrands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated once per recycled view; the ViewHolder tag spares the lookups on later
			// binds.
			view = LayoutInflater.from(mContext).inflate(R.layout.cell_carbrand, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvSection = (TextView) view.findViewById(R.id.cell_carbrand_tv_section);
			viewHolder.layoutBrand = view.findViewById(R.id.cell_carbrand_layout_brand);
			viewHolder.ivPic = (ImageView) view.findViewById(R.id.cell_carbrand_iv_pic);
			viewHolder.tvName = (TextView) view.findViewById(R.id.cell_carbrand_tv_name);
			// Set once per inflated view, it reads the position from the tag set on every bind, so
			// a recycled row opens the brand it currently shows.
			viewHolder.layoutBrand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 品牌部分的 tag 是当前行的位置
					int pos = (Integer) v.getTag();
					// The size check skips positions left over from a longer list after
					// updateListView.
					if (mOnItemOpenListener != null && pos < mCarBrands.size()) {
						mOnItemOpenListener.onOpen(mCarBrands.get(pos));
					}
				}
			});
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		CarBrand carBrand = mCarBrands.get(position);
		int section = getSectionForPosition(position);
		// Example: letters A, A, B: row 2 has section 66 ('B') and getPositionForSection(66) is 2,
		// so it shows "B"; row 1 finds 0 and hides its header.
		if (position == getPositionForSection(section)) {
			viewHolder.tvSection.setVisibility(View.VISIBLE);
			viewHolder.tvSection.setText(String.valueOf((char) section));
		} else {
			// GONE, not INVISIBLE, so a hidden header takes no space in the row.
			viewHolder.tvSection.setVisibility(View.GONE);
		}
		viewHolder.layoutBrand.setTag(position);
		viewHolder.tvName.setText(carBrand.getBrandName());
		ImageLoader.getInstance().displayImage(carBrand.getImg(), viewHolder.ivPic, AppContext.getInstance().defaultOptions);
		return view;
	}

	final static class ViewHolder {
		TextView tvSection;
		View layoutBrand;
		ImageView ivPic;
		TextView tvName;
	}

	// 首字母; 没有拼音的品牌归到 '#'
	private static char firstLetter(CarBrand carBrand) {
		String py1 = carBrand.getPy1();
		return py1 == null || py1.length() == 0 ? '#' : py1.charAt(0);
	}

	/**
	 * @return the first position whose letter equals section, or -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// The first match is the start of a letter's block only because the list is sorted by
		// letter.
		for (int i = 0; i < mCarBrands.size(); i++) {
			if (firstLetter(mCarBrands.get(i)) == section) {
				return i;
			}
		}
		// -1 never equals a row position, so getView shows no header for it.
		return -1;
	}

	/**
	 * @return the char code of the position's first letter
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Example: 'A' gives 65, which is why callers cast the section back to char for display.
		return firstLetter(mCarBrands.get(position));
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= mCarBrands.size()) {
			return PINNED_HEADER_GONE;
		}
		// 下一行是新字母的第一行时, 固定标题要被推上去
		int next = position + 1;
		// Example: letters A, A, B: position 1 is PUSHED_UP because row 2 starts B, while
		// positions 0 and 2 are VISIBLE.
		if (next < mCarBrands.size() && getPositionForSection(getSectionForPosition(next)) == next) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView tvLetter = (TextView) header.findViewById(R.id.cellsection_letter_tv_letter);
		if (tvLetter != null) {
			// Shows the letter of the given position, which onScroll supplies as the first visible
			// row.
			tvLetter.setText(String.valueOf((char) getSectionForPosition(position)));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Arrives only when this adapter is set as the list's OnScrollListener.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	public interface OnItemOpenListener {
		void onOpen(CarBrand carBrand);
	}
}
