/*
 * Supplies a WheelView with TextViews showing minValue plus the index, formatted with the given
 * pattern, for indexes 0 to maxValue minus minValue. For example, 1 to 12 with "%02d" gives 12
 * items, the first shown as 01. A view handed back as cachedView is reused when it is a TextView.
 */
package com.belvodex.fortunetelling.whell;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚轮适配器：从minValue到maxValue的数字
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private Context context;
	private int minValue, maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = (TextView) getEmptyItem(cachedView, parent);
		// Locale.US keeps the digits ASCII whatever the device locale.
		view.setText(String.format(Locale.US, format, minValue + index));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// A non-TextView cached view is ignored and a new TextView is made; the styling reset
		// below runs on both paths, so a reused view never keeps old text.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView
				: new TextView(context);
		view.setText("");
		view.setTextSize(20);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
		return view;
	}

	// 数字不会变化，不需要通知观察者
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getItemsCount() {
		// Inclusive at both ends, e.g. 1900 to 1900 gives one item.
		return maxValue - minValue + 1;
	}
}
