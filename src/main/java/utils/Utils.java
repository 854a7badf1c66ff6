/*
 * Holds the static string constants that identify the app to the QQ and WeChat open platforms,
 * together with the MSDK key.
 */
package utils;

public class Utils
{

	/**
	 * QQ平台
	 */
	// 腾讯开放平台上申请的应用的appid
	public static final String QQAPPID = "YOUR_QQ_APP_ID";
	// 腾讯开放平台上申请的应用的appkey
	public static final String QQAPPKEY = "YOUR_QQ_APP_KEY";
	
	/**
	 * 微信平台
	 */
	// 微信开放平台上申请的应用的appid
	public static final String WXAPIID	= "YOUR_WX_APP_ID";
	// 微信开放平台上申请的应用的appkey
	public static final String WXAPPKEY = "YOUR_WX_APP_KEY";
	
	// MSDK的key
	public static final String MSDKKEY	= "YOUR_MSDK_KEY";
}
