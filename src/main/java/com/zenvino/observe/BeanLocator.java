/*
 * Builds server endpoint URLs by joining BuildConfig.BASE_URL, BuildConfig.SERVLET_URL and a fixed
 * .jsp path; each call builds the string again.
 */
package com.zenvino.observe;

public class BeanLocator {

	public static String getLoginUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/getlogin.jsp" ;
	}

	public static String getGroupsUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/getgroup.jsp";
	}

	/**
	 * AxisFragment.fetchDevices posts its device-list query here.
	 */
	public static String getDeviceListUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/getdevicelistref.jsp";
	}

	public static String getParamsUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/getparams.jsp";
	}

	public static String logoutUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/logout.jsp";
	}

	public static String getForgottenPasswordUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/forgottenpassword.jsp";
	}

	public static String getHistoryLocation() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/gethistorylocation.jsp";
	}

	/**
	 * AxisFragment.performChangeAxis posts obu, licencePlate and jdb here.
	 */
	public static String getModifyJDBUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/setjdb.jsp";
	}

	public static String getUserDocumentAcceptanceControlUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/getuserdocumentacceptancecontroll.jsp";
	}

	public static String getUserDocumentAcceptanceUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/getuserdocumentacceptance.jsp";
	}

	public static String setUserDocumentAcceptanceStatusUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/setuserdocumentacceptancestatus.jsp";
	}

	/**
	 * ChangePasswordActivity posts oldPassword and password here.
	 */
	public static String getUpdateUserUrl() {
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/updateuser.jsp";
	}

	public static String getAdditionalInfo(){
		return BuildConfig.BASE_URL + BuildConfig.SERVLET_URL + "/getadditionalusageinfo.jsp";
	}
}
