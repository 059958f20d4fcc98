/*
 * Shows a centered, full-width recharge prompt built from a custom layout, with caller-supplied
 * message and button text. The close image dismisses it. The caller reaches the confirm button and
 * the dialog through the getters and attaches its own action after showdialog.
 */
package com.belvodex.fortunetelling.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fortunetelling.R;

public class RechargeDialog {
	private AlertDialog dialog;
	private TextView btn_Ok;
	private TextView tv_content;
	private ImageView btn_cancel;
	
	
	/**
	 * Returns null until showdialog has run, so attach a listener only after calling it.
	 */
	public TextView  getBtnOk() {
		return btn_Ok;
	}
	
	public AlertDialog  getDialog() {
		return dialog;
	}
	
	
	public void showdialog(Context context,String content,String know){
		dialog = new AlertDialog.Builder(context).create();
		// show() must come before setContentView, so the custom layout replaces the dialog's
		// default content rather than being overwritten when it is first shown.
		dialog.show();
		// The Back key and outside taps do not close it, so only the close image or the caller's
		// own action can dismiss it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_recharge);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
		tv_content = (TextView) window.findViewById(R.id.tv_one_dialog_content);
		tv_content.setText(content);

		btn_Ok = (TextView) window.findViewById(R.id.tv_recharge_dialog_ok);
		btn_Ok.setText(know);
		btn_cancel = (ImageView) window.findViewById(R.id.tv_recharge_dialog_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
