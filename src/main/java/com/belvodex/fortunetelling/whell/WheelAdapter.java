package com.belvodex.fortunetelling.whell;

/**
 * Numeric Wheel adapter interface
 * 为wheel提供每个项目的文本。
 */
public interface WheelAdapter {
	
	/**
	 * @return  the maximum of length of text to ensure horizontal span
	 *  返回文本最大长度以确保水平跨度
	 */
	public int getMaximumLength();
	
	/**
	 * 为wheel views提供
	 * @return 返回文本元素的数目
	 */
	public int getItemsCount();

	/**
	 * wheel views 提供文本元素.
	 * @param position 项目索引
	 * @return 返回文本元素
	 */
	public String getItem(int position);
}
