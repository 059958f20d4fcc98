/*
 * Manages a two-tab footer: home and user. Each tab's fragment is created lazily, cached, and
 * swapped into fragment_container. Only the user tab goes on the back stack. A back-stack listener
 * and OnTabSelected keep the footer styling in step with whichever fragment is shown. The user tab
 * is reachable only when a userId is stored; otherwise tapping it opens the login screen.
 */
package com.belvodex.fortunetelling.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fortunetelling.R;
import com.belvodex.fortunetelling.activity.LoginActivity;

public class TabsFragment extends Fragment {

	/**
	 * Created on first selection and reused afterwards, so each fragment keeps its own field
	 * values across tab switches.
	 */
	private HomeFragment homeFragment;
	private UserFragment userFragment;
	private LinearLayout tab_ll_one;
	private LinearLayout tab_ll_two;
	private ImageView tab_image_one;
	private ImageView tab_image_two;
	private TextView tab_text_one;
	private TextView tab_text_two;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.toolbar, container, false);
		init(mainView);
		return mainView;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance, and so its cached tab fragments, across activity recreation.
		setRetainInstance(true);
	}

	private void init(View mainView) {
		tab_ll_one = (LinearLayout) mainView.findViewById(R.id.ll_foot_home);
		tab_image_one = (ImageView) mainView.findViewById(R.id.image_foot_home);
		tab_text_one = (TextView) mainView.findViewById(R.id.text_foot_home);

		tab_ll_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OnTabSelected("tab_one");
			}
		});
		tab_ll_two = (LinearLayout) mainView.findViewById(R.id.ll_foot_user);
		tab_image_two = (ImageView) mainView.findViewById(R.id.image_foot_user);
		tab_text_two = (TextView) mainView.findViewById(R.id.text_foot_user);
		tab_ll_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences mSharePre = getActivity()
						.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				// With no stored userId (0), the login screen opens and the footer stays on the
				// current tab.
				int userId = mSharePre.getInt("userId", 0);
				if (userId == 0) {
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}else{
					OnTabSelected("tab_two");
				}
				
			}
		});

		// Fires after the user tab's entry is popped, whether by Back or by
		// OnTabSelected("tab_one"). The count is then 0, so home is restyled. In that second call
		// homeFragment is already added, so no new transaction runs.
		getFragmentManager().addOnBackStackChangedListener(new OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				if (getFragmentManager().getBackStackEntryCount() == 0) {
					OnTabSelected("tab_one");
				}
			}
		});

		// Runs each time the view is created, so a freshly built footer always starts on home.
		OnTabSelected("tab_one");

	}

	private void OnTabSelected(String tabName) {
		int activeTextColor = getResources().getColor(R.color.foot_text_press);
		int inactiveTextColor = getResources().getColor(R.color.foot_text_normal);
		// == compares references. It matches because every caller passes a string literal, and
		// equal literals share one interned instance.
		if (tabName == "tab_one") {
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			// replace drops the current child each time; the cached instances are reused, so their
			// fields persist between switches. The support library's replace also drops a fragment
			// that is already shown, so it runs only when another tab is shown. The user tab is
			// left by popping its back-stack entry, so Back never re-adds the shown home tab.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else if (!homeFragment.isAdded()) {
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container,
						homeFragment, "tab_one");
				fragmentTransaction.commit();
			}

			tab_ll_one.setBackgroundResource(R.drawable.fragment_press);
			tab_ll_two.setBackgroundResource(R.drawable.fragment_normal);

			tab_image_one.setImageResource(R.drawable.fragment_home_btn_press);
			tab_image_two
					.setImageResource(R.drawable.fragment_user_btn_normal);

			tab_text_one.setTextColor(activeTextColor);
			tab_text_two.setTextColor(inactiveTextColor);

		} else if (tabName == "tab_two") {
			if (userFragment == null) {
				userFragment = new UserFragment();
			}
			// Skips the transaction when the user fragment is already shown, so repeated taps add
			// no back-stack entries and only restyle the footer.
			if (!userFragment.isAdded()) {
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container,
						userFragment, "tab_two");
				// Only the user tab goes on the back stack, so Back returns from it to home; the
				// listener in init marks the home tab then.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}

			// Mirrors the home branch: the user tab is drawn pressed and home normal.
			tab_ll_one.setBackgroundResource(R.drawable.fragment_normal);
			tab_ll_two.setBackgroundResource(R.drawable.fragment_press);

			tab_image_one
					.setImageResource(R.drawable.fragment_home_btn_normal);
			tab_image_two.setImageResource(R.drawable.fragment_user_btn_press);

			tab_text_one.setTextColor(inactiveTextColor);
			tab_text_two.setTextColor(activeTextColor);

		}
	}

	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

}
