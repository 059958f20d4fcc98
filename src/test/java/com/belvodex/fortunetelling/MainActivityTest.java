/*
 * Checks the first screen after launch: the fragment container holds HomeFragment, the home footer
 * text uses the pressed colour while the user footer uses the normal one, and the top bar title
 * reads 首页.
 */
package com.belvodex.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvodex.fortunetelling.activity.MainActivity;
import com.belvodex.fortunetelling.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnTheHomeTab() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
		TextView home = (TextView) activity.findViewById(R.id.text_foot_home);
		TextView user = (TextView) activity.findViewById(R.id.text_foot_user);
		// Colours are compared as ints resolved from the app's resources, so changing these colour
		// values does not break the test.
		assertEquals(activity.getResources().getColor(R.color.foot_text_press), home.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.foot_text_normal), user.getCurrentTextColor());
		assertEquals("首页", ((TextView) activity.findViewById(R.id.top_view_text)).getText().toString());
	}
}
