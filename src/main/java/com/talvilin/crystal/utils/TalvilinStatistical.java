/*
 * Collects game analytics messages and forwards some of them to AppsFlyer and Facebook app events.
 * The game reports events to the single shared instance through statistical() as
 * semicolon-separated strings whose first field is a numeric event type. Each message is parsed on
 * the caller's thread and then handled on a new background thread. That thread copies fields such
 * as account, server and role into instance fields and, for level-ups, payments and role creation,
 * sends AppsFlyer events. onCreate reports the launch, initializes Facebook, and starts AppsFlyer
 * when isOpenAppsFlyer is true; the other lifecycle hooks only log.
 */
package com.talvilin.crystal.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystalen.TalviLinActivity;

import java.util.HashMap;
import java.util.Map;

public class TalvilinStatistical 
{
    /**
     * Created by getInstance() on its first call and null until then.
     */
    private static TalvilinStatistical instance=null;
	
	/**
	 * Controls AppsFlyer initialization in onCreate and each AppsFlyer event sent from
	 * statistical(). Because it is public and static, it must be set to false before onCreate runs
	 * to keep AppsFlyer from starting at all.
	 */
	public static boolean isOpenAppsFlyer = true;
	public static boolean isOpenFacebook = true;

    // 统计项：开启游戏
    public final byte Statistical_LaunchGame = 0;
    // 统计项：游戏资源下载
    public final byte Statistical_AssetsDownload = 1;
    // 统计项：游戏资源解析
    public final byte Statistical_AssetsAnalytical = 2;
    // 统计项：登陆界面
    public final byte Statistical_LoginScreen = 3;

    // 统计项：角色选择界面（进入游戏）
    public final byte Statistical_EnterGame = 4;
    // 统计项：角色创建界面
    public final byte Statistical_CreationRoleScreen = 5;
    // 统计项：新手引导开始
    public final byte Statistical_NoviceLevelStart = 6;
    // 统计项：新手引导结束
    public final byte Statistical_NoviceLevelEnd = 7;
    // 统计项：主界面（进入主地图）
    public final byte Statistical_EnterMainLevel = 8;
    // 统计项：角色升级
    public final byte Statistical_RoleLevelUp = 9;
    // 统计项：充值界面
    public final byte Statistical_PrepaidScreen = 10;
    // 统计项：充值成功
    public final byte Statistical_PaySucceed = 11;
    // 统计项：账号退出
    public final byte Statistical_Logout = 12;
    // 统计项：领取登陆奖励
    public final byte Statistical_GetLoginReward = 13;
    // 统计项：领取充值奖励
    public final byte Statistical_GetPurchaseReward = 14;
    // 统计项：角色登陆成功
    public final byte Statistical_LoginSucceed = 15;
    // 统计项：角色创建成功
    public final byte Statistical_CreationRoleSucceed = 16;

    /**
     * Session context copied out of incoming messages. Each message type overwrites only the
     * fields it carries, so values from earlier messages stay until they are overwritten or a
     * logout message calls clear(). Within this class only m_GameRoleLevel is read back, for the
     * level-up check.
     */
    private String m_GameAccount = "";
    private String m_GamePlatformID = "";
    private String m_GameServerID = "";
    private String m_GameServerName = "";
    private String m_GameRoleID = "";
    private String m_GameRoleName = "";
    private String m_GameRoleLevel = "";
    private String m_GamePartName = "";
    private String m_GameBalance = "";
    private String m_GameVip = "";

    // 最初的私有构造函数
    private TalvilinStatistical()
    {
        // Sets all ten context fields to empty strings, the same state that a logout message
        // restores.
        clear();
    }
    
    // 获取类的实例就通过这里了
    public static TalvilinStatistical getInstance()
    {
        // The first call creates the instance and every later call returns that same object.
        if(instance==null)
        {			
        	instance=new TalvilinStatistical();
        }
        return instance;
    }
    
    /**
     * 统计初始化，清空内容
     */
    public void clear()
    {
    	m_GameAccount = "";
    	m_GamePlatformID = "";
    	m_GameServerID = "";
    	m_GameServerName = "";
    	m_GameRoleID = "";
    	m_GameRoleName = "";
    	m_GameRoleLevel = "";
    	m_GamePartName = "";
    	m_GameBalance = "";
    	m_GameVip = "";
    }
 
    /**
     * 在主程序Application onCreate()调用
     */
    public void applicationOncreate(Application _application)
    {
    	
    }
    
    /**
     * 在主程序MeChanistActivity onCreate()调用
     */
    public void onCreate(Activity _activity, Bundle savedInstanceState)
    {
    	// Type 0 is parsed and logged by statistical(), but its case starts no tracking call.
    	statistical("0");	// 开启游戏
    	
		// The SDK is initialized with the activity held by TalviLinActivity, not with the
		// _activity argument. The callback only logs.
		FacebookSdk.sdkInitialize(TalviLinActivity.getInstance(), new FacebookSdk.InitializeCallback()
		{
			@Override
			public void onInitialized()
			{
				TalviLinUtils.getInstance().printf("TalvilinStatistical FacebookSdk onInitialized()");
			}
		});
		// Activation is requested right after the SDK initialization call.
		activateAppForFacebook();
    	
		if (isOpenAppsFlyer)
		{
			// The listener only logs each attribution callback and keeps none of the conversion
			// data.
			AppsFlyerConversionListener conversionDataListener=new AppsFlyerConversionListener( ){
				@Override
				public void onInstallConversionFailure(String arg0){
					TalviLinUtils.getInstance().printf("SDKADByAppsFlyer applicaion oncreate init listener: onInstallConversionFailure() arg0:" + arg0);
				}
				@Override
				public void onInstallConversionDataLoaded(Map<String, String> arg0){
					TalviLinUtils.getInstance().printf("SDKADByAppsFlyer applicaion oncreate init listener: onInstallConversionDataLoaded() ");
				}
				@Override
				public void onAttributionFailure(String arg0){
					TalviLinUtils.getInstance().printf("SDKADByAppsFlyer applicaion oncreate init listener: onAttributionFailure() arg0:" + arg0);
				}
				@Override
				public void onAppOpenAttribution(Map<String, String> arg0){
					TalviLinUtils.getInstance().printf("SDKADByAppsFlyer applicaion oncreate init listener: onAppOpenAttribution() ");
				}
			};
			// init() registers the dev key and the listener, and it must come before
			// startTracking(), which begins tracking on the Application.
			AppsFlyerLib.getInstance().init(TalviLinConfig.AppsFlyerDevKey, conversionDataListener, _activity.getApplicationContext() );
			AppsFlyerLib.getInstance().startTracking(_activity.getApplication());
		}	
    }

    /**
     * This hook and the ones after it, through onDestroy, only log their own name.
     */
    public void onStart()
    {
    	TalviLinUtils.getInstance().printf("TalvilinStatistical  onStart");
    }

    public void onRestart()
    {
    	TalviLinUtils.getInstance().printf("TalvilinStatistical  onRestart");
    }

    public void onResume()
    {
    	TalviLinUtils.getInstance().printf("TalvilinStatistical  onResume");
    }
    
    public void onPause()
    {
    	TalviLinUtils.getInstance().printf("TalvilinStatistical  onPause");
    }
    
    public void onStop()
    {
    	TalviLinUtils.getInstance().printf("TalvilinStatistical  onStop");
    }
    
    public void onDestroy()
    {
    	TalviLinUtils.getInstance().printf("TalvilinStatistical  onDestroy");
    }
   
    /**
     * 统计消息，格式为 "类型;参数1;参数2;..."，在后台线程中处理
     */
    public void statistical(String statisticalMSG)
    {
    	// A null or empty message is logged as an error and dropped before any parsing.
    	if (statisticalMSG == null || statisticalMSG.length() < 1)
    	{
    		TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) msg is null");
    		return;
    	}
    	TalviLinUtils.getInstance().printf("TalvilinStatistical statisticalMSG = " + statisticalMSG);
		
    	// String.split drops trailing empty strings, so a message that ends in empty fields has
    	// fewer parts than it has semicolons plus one. For example, "4;acc;plat;srv;" yields 4
    	// parts and fails the five-part check below.
    	final String[] statisticalArray = statisticalMSG.split(";");
		// The type is parsed here on the caller's thread, so a non-numeric first field throws
		// NumberFormatException out of statistical() before any thread starts. The array and the
		// type are final so that the anonymous thread can read them.
		final int statisticalType = Integer.parseInt(statisticalArray[0]);
		
    	// Each message gets its own new thread, so statistical() returns before any context field
    	// changes.
    	new Thread()
    	{
    		public void run()
    	    {
    	        switch (statisticalType) 
    		    {
    	        	// Case labels must be constants. These byte fields qualify because they are
    	        	// final and initialized with literals, and their values 0 to 16 are compared
    	        	// against the parsed int type.
    	        	case Statistical_LaunchGame:
    	    		{
    	    			
    	    		}
    		        break;
    		    	
    	        	case Statistical_AssetsDownload:
    		    	{
    		    		
    		    	}
    		        break;
    		        
    	        	case Statistical_AssetsAnalytical:
    		    	{
    		    		
    		    	}
    		        break;
    		    	
    	        	case Statistical_LoginScreen:
    		    	{
    		    		
    		    	}
    		        break;
    		    	
    	        	case Statistical_EnterGame:
    		    	{
    		    		// Needs exactly five parts: type, account, platform ID, server ID and
    		    		// server name. A break inside the if leaves the switch and skips the
    		    		// assignments.
    		    		if (statisticalArray.length != 5)
    		    		{
    		    			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_LoginSucceed msg length != 5");
    		    			break;
    		    		}
    		    		
    		    		m_GameAccount = statisticalArray[1];
    		    		m_GamePlatformID = statisticalArray[2];
    		    		m_GameServerID = statisticalArray[3];
    		    		m_GameServerName = statisticalArray[4];
    		    	}
    		        break;
    		        
    	        	case Statistical_CreationRoleScreen:
    		    	{
    		    		// Needs exactly four parts: type, account, server ID and server name. The
    		    		// platform ID keeps its earlier value.
    		    		if (statisticalArray.length != 4)
    		    		{
    		    			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_CreationRoleScreen msg length != 4");
    		    			break;
    		    		}
    		    		
    		    		m_GameAccount = statisticalArray[1];
    		    		m_GameServerID = statisticalArray[2];
    		    		m_GameServerName = statisticalArray[3];
    		    	}
    		        break;
    		        
    	        	case Statistical_NoviceLevelStart:
    		    	{
    		    		// Needs exactly six parts: type, account, server ID, server name, role ID
    		    		// and role name.
    		    		if (statisticalArray.length != 6)
    		    		{
    		    			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_NoviceLevelStart msg length != 6");
    		    			break;
    		    		}
    		    		
    		    		m_GameAccount = statisticalArray[1];
    		    		m_GameServerID = statisticalArray[2];
    		    		m_GameServerName = statisticalArray[3];
    		    		m_GameRoleID = statisticalArray[4];
    		    		m_GameRoleName = statisticalArray[5];
    		    	}
    		        break;
    		        
    	        	case Statistical_NoviceLevelEnd:
    		    	{
    		    		// Uses the same six-part layout and sets the same fields as the
    		    		// novice-level start.
    		    		if (statisticalArray.length != 6)
    		    		{
    		    			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_NoviceLevelEnd msg length != 6");
    		    			break;
    		    		}
    		    		
    		    		m_GameAccount = statisticalArray[1];
    		    		m_GameServerID = statisticalArray[2];
    		    		m_GameServerName = statisticalArray[3];
    		    		m_GameRoleID = statisticalArray[4];
    		    		m_GameRoleName = statisticalArray[5];
    		    	}
    		        break;
    		        
    	        	case Statistical_EnterMainLevel:
    		    	{
    		    		// Needs exactly ten parts and sets every context field except the platform
    		    		// ID. Parts 6 to 9 fill the role level, part name, balance and VIP.
    		    		if (statisticalArray.length != 10)
    		    		{
    		    			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_EnterGame msg length != 10");
    		    			break;
    		    		}
    		    		
    		    		m_GameAccount = statisticalArray[1];
    		    		m_GameServerID = statisticalArray[2];
    		    		m_GameServerName = statisticalArray[3];
    		    		m_GameRoleID = statisticalArray[4];
    		    		m_GameRoleName = statisticalArray[5];
    		    		
    		    		m_GameRoleLevel = statisticalArray[6];
    		    		m_GamePartName = statisticalArray[7];
    		    		m_GameBalance = statisticalArray[8];
    		    		m_GameVip = statisticalArray[9];
    		    	}
    		        break;
    		        
    	        	case Statistical_RoleLevelUp:
    		    	{
    		    		// Needs exactly seven parts, the last one being the role level.
    		    		if (statisticalArray.length != 7)
    		    		{
    		    			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_RoleLevelUp msg length != 7");
    		    			break;
    		    		}
    		    		
    		    		m_GameAccount = statisticalArray[1];
    		    		m_GameServerID = statisticalArray[2];
    		    		m_GameServerName = statisticalArray[3];
    		    		m_GameRoleID = statisticalArray[4];
    		    		m_GameRoleName = statisticalArray[5];
    		    		m_GameRoleLevel = statisticalArray[6];
    		    		
    		    		
    		    		// The level is compared as text, so only exactly "6" or "20" qualify and
    		    		// "06" does not. For "9;acc;s1;S1;r1;name;20" the event name becomes
    		    		// "lv20", and it is sent with no values.
    		    		if (isOpenAppsFlyer && (m_GameRoleLevel.equalsIgnoreCase("6") || m_GameRoleLevel.equalsIgnoreCase("20")))
    		    		{
    		    			String levelup = "lv"+m_GameRoleLevel;
    		    			AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), levelup, null);
    		    		}
    		    	}
    		        break;
    		        
    	        	case Statistical_PrepaidScreen:
    		    	{
    		    		
    		    	}
    		        break;
    		        
    	        	case Statistical_PaySucceed:
    		    	{
    		    		if (isOpenAppsFlyer)
    		    		{
    		    			// The amount is read from the third field. The second field is not
    		    			// used here. For example, "11;x;99.5" reports af_revenue 99.5 with
    		    			// currency "RUB". A message without a third field, or with one that Float
    		    			// cannot parse, is logged as an error and sends no event.
    		    			float money;
    		    			try
    		    			{
    		    				money = Float.valueOf(statisticalArray[2]);
    		    			}
    		    			catch (ArrayIndexOutOfBoundsException | NumberFormatException e)
    		    			{
    		    				TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_PaySucceed msg amount error: " + e);
    		    				break;
    		    			}
        		    		Map<String, Object> eventValue = new HashMap<String, Object>();
        		    		eventValue.put("af_revenue", money);
        		    		eventValue.put("af_currency", TalviLinConfig.AppsFlyerCurrentCode);
        		    		AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "purchase", eventValue);
        		    		TalviLinUtils.getInstance().printf("Statistical_PaySucceed AppsFlyer统计充值金额成功 Renvenue=" + money);
    		    		}
    		    	}
    		        break;
    		        
    	        	case Statistical_Logout:
    		    	{
    		    		// Resets all ten context fields to empty strings.
    		    		clear();
    		    	}
    		        break;
    		        
    	        	case Statistical_GetLoginReward:
    		    	{
    		        	
    		        }
    		        break;
    		        
    	        	case Statistical_GetPurchaseReward:
    		    	{
    		        				
    		        }
    		        break;
    		        
    	        	case Statistical_LoginSucceed:
    		    	{
    		    		// Accepts four or more parts and ignores anything after the fourth.
    		    		if (statisticalArray.length < 4)
    		    		{
    		    			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) Statistical_LoginSucceed msg length != 4");
    		    			break;
    		    		}
    		    		
    		    		m_GameAccount = statisticalArray[1];
    		    		m_GamePlatformID = statisticalArray[2];
						String createCharacter = statisticalArray[3];
		    		    		
						if (createCharacter.equalsIgnoreCase("1"))
						{
						}
    		    	}
    		        break;
    		        
    	        	case Statistical_CreationRoleSucceed:
    		    	{
    		    		
    		    		// Sends a "role" event with no values and reads none of the message fields
    		    		// after the type.
    		    		if (isOpenAppsFlyer)
    		    		{
    		    			AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "role", null);
    		    		}
    		    	}
    		        break;
    		        
    		    // Types outside 0 to 16 fall through to here and produce no error log beyond the
    		    // earlier message log.
    		    default:
    		        break;
    		    }
    	    }
    	}.start();
    }
    
    public void activateAppForFacebook()
    {
    	// Reports app activation to Facebook for the configured app ID, using TalviLinActivity's
    	// instance as the context. onCreate calls this right after the SDK initialization call.
    	AppEventsLogger.activateApp(TalviLinActivity.getInstance(), TalviLinConfig.FacebookAppID);
    }
}
