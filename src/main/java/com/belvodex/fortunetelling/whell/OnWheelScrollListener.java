package com.belvodex.fortunetelling.whell;

/**
 * Wheel scrolling listener interface.
 * 根据滚轮实时状态来确定执行什么样的操作，共有以下几种情况：
 * 	开始滚动（onScrollingStarted）；
 * 	停止滚动（onScrollingFinished）。
 */
public interface OnWheelScrollListener {


    // 滚轮开始滚动事件
	void onScrollingStarted(WheelView wheel);
	
	// 滚轮停止滚动事件
	void onScrollingFinished(WheelView wheel);
}
