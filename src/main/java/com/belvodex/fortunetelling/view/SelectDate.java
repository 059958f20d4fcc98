/*
 * Builds a popup with year, month and day wheels. Years run from 1900 to the current year and
 * months from 1 to 12, and the day wheel is rebuilt whenever year or month changes so its length
 * fits that month. Wheel indexes are offsets: year is index plus 1900, and month and day are index
 * plus 1. The constructor needs a yyyy-MM-dd date, and callers then show the popup with
 * showAtLocation.
 */
package com.belvodex.fortunetelling.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.whell.NumericWheelAdapter;
import com.belvodex.fortunetelling.whell.OnWheelChangedListener;
import com.belvodex.fortunetelling.whell.OnWheelClickedListener;
import com.belvodex.fortunetelling.whell.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日选择弹窗：打开时停在传入的日期（yyyy-MM-dd），确定时向handler发送what为1的消息，
 * Bundle中"birthday"为选中的日期
 */
public class SelectDate implements View.OnClickListener, OnWheelChangedListener,
		OnWheelClickedListener {
	private static final int START_YEAR = 1900;

	private Context context;
	private Handler handler;
	private PopupWindow popupWindow;
	private WheelView year, month, day;

	/**
	 * date must have at least three dash-separated numeric parts, or parseInt or the array index
	 * throws; values out of range are clamped by WheelView.setCurrentItem.
	 */
	public SelectDate(Context context, Handler handler, String date) {
		this.context = context;
		this.handler = handler;
		View view = LayoutInflater.from(context).inflate(R.layout.select_date, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.submit).setOnClickListener(this);

		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
		year.setViewAdapter(new NumericWheelAdapter(context, START_YEAR,
				Calendar.getInstance().get(Calendar.YEAR), "%d"));
		month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d"));

		String[] parts = date.split("-");
		// Year and month are set before updateDays so the day wheel gets the right length, and the
		// day is set after it; e.g. year 2000, month 2, day 29 gives indexes 100 and 1, and a
		// 29-item day wheel in which index 28 is valid.
		year.setCurrentItem(Integer.parseInt(parts[0]) - START_YEAR);
		month.setCurrentItem(Integer.parseInt(parts[1]) - 1);
		updateDays();
		day.setCurrentItem(Integer.parseInt(parts[2]) - 1);

		// Listeners are added only after the start date is set, so those initial moves fire no
		// onChanged; the day wheel needs no change listener because nothing depends on it.
		year.addChangingListener(this);
		month.addChangingListener(this);
		year.addClickingListener(this);
		month.addClickingListener(this);
		day.addClickingListener(this);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	// 按所选年月更新天数（含闰年二月）
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the time fields, and Calendar months are zero-based like the month index;
		// e.g. index 1 is February, whose actual maximum is 29 in 2000 and 28 in 1900.
		calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
		// Swapping the adapter clamps the day index, so day 31 (index 30) becomes day 30 when
		// moving to a 30-day month.
		day.setViewAdapter(new NumericWheelAdapter(context, 1,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// A tapped item moves to the centre; on the year or month wheel this fires onChanged and
		// so updateDays.
		wheel.setCurrentItem(itemIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Month and day are zero-padded to two digits, and the result travels in the
			// "birthday" key of a what-1 message.
			Message msg = handler.obtainMessage(1);
			Bundle bd = new Bundle();
			bd.putString("birthday", String.format(Locale.US, "%d-%02d-%02d",
					START_YEAR + year.getCurrentItem(), month.getCurrentItem() + 1,
					day.getCurrentItem() + 1));
			msg.setData(bd);
			handler.sendMessage(msg);
			// Both buttons dismiss the popup; only submit sends the message first.
			popupWindow.dismiss();
			break;
		case R.id.cancel:
			popupWindow.dismiss();
			break;
		}
	}
}
