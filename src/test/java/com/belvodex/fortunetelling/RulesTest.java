/*
 * Robolectric unit checks of helper rules that need no server: phone and Chinese-name validation,
 * date formatting, MD5 digests, the stability of the install id, and WheelView touch handling.
 */
package com.belvodex.fortunetelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvodex.fortunetelling.utils.CheckUtils;
import com.belvodex.fortunetelling.utils.DateUtils;
import com.belvodex.fortunetelling.utils.MD5Util;
import com.belvodex.fortunetelling.utils.Utils;
import com.belvodex.fortunetelling.whell.NumericWheelAdapter;
import com.belvodex.fortunetelling.whell.OnWheelClickedListener;
import com.belvodex.fortunetelling.whell.OnWheelScrollListener;
import com.belvodex.fortunetelling.whell.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void phoneAndChineseChecks() {
		assertTrue(CheckUtils.isPhone("13912345678"));
		// The "129" prefix is rejected, as are 10 and 12 digits and a letter; only the "139"
		// eleven-digit number passes.
		assertFalse(CheckUtils.isPhone("12912345678"));
		assertFalse(CheckUtils.isPhone("1391234567"));
		assertFalse(CheckUtils.isPhone("139123456789"));
		assertFalse(CheckUtils.isPhone("1391234567a"));
		assertTrue(CheckUtils.isChinese("欧阳娜娜"));
		assertFalse(CheckUtils.isChinese("张3"));
		// An empty string does not count as Chinese.
		assertFalse(CheckUtils.isChinese(""));
	}

	@Test
	public void datesDigestsAndInstallId() {
		assertEquals("", DateUtils.getFormatDate(""));
		// The time part after "T" is expected to be dropped.
		assertEquals("2027-12-12", DateUtils.getFormatDate("2027-12-12T00:00:00"));
		assertTrue(DateUtils.getNowDate().matches("\\d{4}-\\d{2}-\\d{2}"));
		// This is the standard MD5 digest of "abc", so MD5Encode must give lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Encode("abc", "utf-8"));
		String id = Utils.getUuid(RuntimeEnvironment.getApplication());
		// A second call must return the same id.
		assertEquals(id, Utils.getUuid(RuntimeEnvironment.getApplication()));
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// A single pointer at x=10, with down time and event time both set to now and no meta
		// state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	@Test
	public void wheelScrollsByDragAndPicksATappedItem() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 12, "%02d"));
		final List<String> events = new ArrayList<String>();
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("started");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("finished");
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView w, int itemIndex) {
				events.add("clicked " + itemIndex);
			}
		});
		// Gives the wheel a 200-pixel height so drag distances can be converted to items.
		wheel.layout(0, 0, 100, 200);
		touch(wheel, MotionEvent.ACTION_DOWN, 100);
		touch(wheel, MotionEvent.ACTION_MOVE, 20);
		touch(wheel, MotionEvent.ACTION_UP, 20);
		// An 80-pixel upward drag starting at item 0 is expected to land on index 2.
		assertEquals(2, wheel.getCurrentItem());
		touch(wheel, MotionEvent.ACTION_DOWN, 190);
		touch(wheel, MotionEvent.ACTION_MOVE, 185);
		touch(wheel, MotionEvent.ACTION_UP, 185);
		// The 5-pixel move near the bottom counts as a tap: it adds only the click on index 4,
		// after the started and finished events of the earlier drag.
		assertEquals("[started, finished, clicked 4]", events.toString());
		touch(wheel, MotionEvent.ACTION_DOWN, 0);
		touch(wheel, MotionEvent.ACTION_MOVE, 1000);
		// A 1000-pixel downward drag is expected to stop at index 0, not wrap to the end.
		assertEquals(0, wheel.getCurrentItem());
	}
}
