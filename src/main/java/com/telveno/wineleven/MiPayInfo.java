/*
 * Carries the data for one payment order: order id, user info, amount, VIP and user levels, role
 * name and id, and server name. The constructor sets all of them, and each can be read or replaced
 * through its getter and setter.
 */
package com.telveno.wineleven;

public class MiPayInfo {
	private String mCpOrderId;
	private String mCpUserInfo;
	/**
	 * The amount is kept as text and is never parsed or checked here, so its format is whatever
	 * the caller supplies.
	 */
	private String mAmount;
	private String mVipLevel;
	private String mUserLevel;
	private String mRoleName;
	private String mRoleId;
	private String mServerName;

	/**
	 * Every parameter is a String, so swapping two arguments still compiles; callers must follow
	 * this parameter order exactly. Values are stored as given, with no null or empty checks.
	 */
	public MiPayInfo(String cpOrderId,
					 String cpUserInfo,
					 String amount,
					 String vipLevel,
					 String userLevel,
					 String roleName,
					 String roleId,
					 String serverName) {		
		mCpOrderId = cpOrderId;
		mCpUserInfo = cpUserInfo;
		mAmount = amount;
		mVipLevel = vipLevel;
		mUserLevel = userLevel;
		mRoleName = roleName;
		mRoleId = roleId;
		mServerName = serverName;
	}

	public String getCpOrderId() {
		return mCpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		mCpOrderId = cpOrderId;
	}

	public String getCpUserInfo() {
		return mCpUserInfo;
	}

	public void setCpUserInfo(String cpUserInfo) {
		mCpUserInfo = cpUserInfo;
	}

	public String getAmount() {
		return mAmount;
	}

	public void setAmount(String amount) {
		mAmount = amount;
	}

	public String getVipLevel() {
		return mVipLevel;
	}

	public void setVipLevel(String vipLevel) {
		mVipLevel = vipLevel;
	}

	public String getUserLevel() {
		return mUserLevel;
	}

	public void setUserLevel(String userLevel) {
		mUserLevel = userLevel;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public void setRoleName(String roleName) {
		mRoleName = roleName;
	}

	public String getRoleId() {
		return mRoleId;
	}

	public void setRoleId(String roleId) {
		mRoleId = roleId;
	}

	public String getServerName() {
		return mServerName;
	}

	public void setServerName(String serverName) {
		mServerName = serverName;
	}

}
