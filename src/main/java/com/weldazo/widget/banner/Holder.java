package com.weldazo.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills the view of one banner page.
 */
public interface Holder {
	View createView(Context context);

	void UpdateUI(Context context, int position, Object data);
}
