/*
 * Mutable holder for a user's profile: a numeric id, the phone and password, the creation,
 * birthday and expiry dates as strings, the real name and a boolean sex. It has only accessors
 * with no checks, and pwd can be set but is never read back here.
 */
package com.belvodex.fortunetelling.model;

/**
 * 用户信息
 */
public class UserInfo {
	private int userId;
	private String phone;
	private String pwd;
	private String createDate;
	private String realName;
	/**
	 * Stored as a plain flag that getSex returns as it is; nothing here maps true or false to a
	 * value.
	 */
	private boolean sex;
	private String birthday;
	private String expireDate;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public boolean getSex() {
		return sex;
	}

	public void setSex(boolean sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
}
