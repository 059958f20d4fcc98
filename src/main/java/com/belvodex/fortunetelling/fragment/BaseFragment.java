/*
 * Once the activity is created, finds the top bar's back image and title in the fragment's view,
 * hides the back image, and exposes both to subclasses as public fields.
 */
package com.belvodex.fortunetelling.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fortunetelling.R;

public class BaseFragment extends Fragment {

	public ImageView back;
	public TextView title;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View v=getView();
		init(v);
	}

	
	/**
	 * The layout must contain top_view_back and top_view_text; otherwise findViewById returns null
	 * and setVisibility throws.
	 */
	private void init(View v) {
		back=(ImageView) v.findViewById(R.id.top_view_back);
		back.setVisibility(View.GONE);
		title=(TextView) v.findViewById(R.id.top_view_text);
	}
}
