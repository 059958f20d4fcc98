package com.belvodex.fortunetelling.whell;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for views to get cached views and be notified about adapter data changed 
 * 为views（视图）提供的，提供cached views 和为Adapter数据改变提供的
 */
public interface WheelViewAdapter {

	/**
	 * Gets wheel item view.
	 * 
	 * @param index the item index
	 *            项目索引
	 * @param cachedView the cached view
	 * @param parent the parent wheel view
	 * @return the wheel item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * Gets empty item view.
	 * 获取到空的视图的项目
	 * @param cachedView the cached view
	 * @param parent the parent wheel view
	 * @return the empty item view, or null if empty view is unsupported
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 *
	 * @param observer the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer so that it will no longer get request that the
	 * data set has changed.
	 * 
	 * @param observer the object to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns the number of wheel items available.
	 */
	public int getItemsCount();
}
