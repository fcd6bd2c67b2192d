/*
 * Keeps app-wide settings in static fields: mutable flags and a user name that any class can read
 * or change at run time, fixed keys and platform names for third-party SDKs, and the permission
 * lists.
 */
package com.talvilin.crystal.configuration;

import android.Manifest;

public class TalviLinConfig {
	
	public static boolean Game_Is_First_Time_Enter_Game = true; //是否第一次进入游戏
	public static boolean Game_Is_In_The_Game = false; //是否前后
	public static boolean Game_Is_EnterWeb = false;	//是否进入过网址
	public static boolean Game_Is_RegistrationEvent = false;	//是否注册事件
	
	public static String  Game_User_Name = "";
	public final static String AppsFlyerDevKey = "YOUR_APPSFLYER_DEV_KEY";// Appsfly key
	public final static String AppsFlyerCurrentCode = "RUB";//美元对应货币
	public final static String FacebookAppID = "YOUR_FACEBOOK_APP_ID"; //Facebook appID

	
	public final static String ShareAppKey = "YOUR_SHARESDK_APP_KEY";
	public final static String ShareAppSecret = "YOUR_SHARESDK_APP_SECRET";
	public final static String platName_googlePlus="GooglePlus"; //谷歌
	public final static String platName_Facebook="Facebook";
	public final static String platName_VKontakte="VKontakte"; //VK 
	


	public final static String SDK_APP_ID = "";
	


	public static String Game_App_Sign_Key = "YOUR_APP_SIGN_KEY";

	/**
	 * Non-final, so every caller shares this one array of three permissions, and any caller can
	 * replace it.
	 */
	public static String[] Permissions = //运行时检查需要的权限
	{
		Manifest.permission.READ_EXTERNAL_STORAGE, 
		Manifest.permission.WRITE_EXTERNAL_STORAGE, 
		Manifest.permission.READ_PHONE_STATE
	};

	/**
	 * Zero-length and non-final, so a loop over it runs no times until some caller assigns a new
	 * array.
	 */
	public static String[] SystemPermissions = new String[0]; 
 	
}
