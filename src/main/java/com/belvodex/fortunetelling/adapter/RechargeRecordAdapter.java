/*
 * Binds a list of RechargeRecord objects to rows of recharge_record_item, one row per record. Each
 * row shows the date part of the time, the amount after a yuan sign, and the description. The list
 * is kept by reference, so changes made to it show once the owner calls notifyDataSetChanged.
 */
package com.belvodex.fortunetelling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.model.RechargeRecord;
import com.belvodex.fortunetelling.utils.DateUtils;

import java.util.List;

/**
 * 充值记录列表
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<RechargeRecord> list;

	public RechargeRecordAdapter(Context context, List<RechargeRecord> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so an id follows the row's place in the list, not the
		// record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and all three text fields are rewritten below, so no stale
		// text carries over.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recharge_record_item, parent, false);
		}
		// The time goes through DateUtils.getFormatDate, which needs a non-null string; the money
		// string is shown as it is after the currency sign.
		RechargeRecord record = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_record_time))
				.setText(DateUtils.getFormatDate(record.getTime()));
		((TextView) convertView.findViewById(R.id.tv_record_fee))
				.setText("￥ " + record.getMoney());
		((TextView) convertView.findViewById(R.id.tv_record_desc))
				.setText(record.getDesc());
		return convertView;
	}
}
