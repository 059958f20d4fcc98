/*
 * Shows five child views, with the current item in the middle on the wheel_val background and two
 * neighbours on each side. They are filled by a WheelViewAdapter, which must be set before
 * setCurrentItem or any touch. Vertical drags become whole-item steps: each step fires the change
 * listeners through setCurrentItem, and the scroll listeners are called when a drag starts and
 * ends. A touch that never moves a whole item goes to the click listeners with the index under the
 * finger.
 */
package com.belvodex.fortunetelling.whell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belvodex.fortunetelling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直显示当前项及其上下各两项，上下拖动切换当前项，点击某项通知点击监听
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private float lastY;
	/**
	 * True from the first whole-item step of a drag until ACTION_UP; it decides whether a release
	 * ends a scroll or counts as a click.
	 */
	private boolean scrolling;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Clamps the current index into the new range without notifying change listeners, e.g.
		// index 30 with a 30-item adapter becomes 29.
		currentItem = Math.min(currentItem, viewAdapter.getItemsCount() - 1);
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range indexes are clamped, not rejected; listeners fire only when the clamped
		// index differs, and they get the old and new index.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	// 重建可见项，复用已有的项视图
	private void buildItems() {
		int half = VISIBLE_ITEMS / 2;
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			// Slot 2 holds currentItem, and slots past either end get blank items so the current
			// item stays centred; e.g. currentItem 0 leaves slots 0 and 1 blank.
			int index = currentItem - half + i;
			View cached = getChildAt(i);
			View item = index >= 0 && index < viewAdapter.getItemsCount() ? viewAdapter
					.getItem(index, cached, this) : viewAdapter.getEmptyItem(cached, this);
			item.setBackgroundResource(i == half ? R.drawable.wheel_val : 0);
			// The adapter may hand back the cached child itself. Only a different view is swapped
			// in at the same slot, so after the first build the wheel keeps five children.
			if (item != cached) {
				if (cached != null) {
					removeViewAt(i);
				}
				addView(item, i, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Taking every event keeps children from handling touches, so the wheel handles drags and
		// taps itself.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Item height is a fifth of the wheel's height, but at least 1, so the divisions below
		// never divide by zero before layout.
		int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指上移一项的高度，下一项滚到中间；移动不足一项仍算点击
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				// Only the distance used up is taken off lastY, so in that example the 10 leftover
				// pixels carry into the next move.
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else {
				// The finger's slot minus 2 is the offset from the current item; e.g. a tap at y
				// 95 with 40-pixel items is slot 2, the current item itself.
				int index = currentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
				// Taps on blank padding slots are ignored.
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			break;
		}
		return true;
	}
}
