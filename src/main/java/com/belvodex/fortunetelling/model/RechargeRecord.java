/*
 * Plain holder for one recharge entry kept as three strings (time, amount and description), which
 * RechargeRecordAdapter reads; nothing is parsed or checked here.
 */
package com.belvodex.fortunetelling.model;

/**
 * 充值记录
 */
public class RechargeRecord {
	private String time;
	private String money;
	private String desc;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
