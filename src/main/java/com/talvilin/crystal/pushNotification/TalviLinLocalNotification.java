/*
 * Turns a push schedule string into AlarmManager alarms that broadcast the LOCAL_PUSH action to
 * LocalPushAlarmReceiver. pushLocalNotification checks each entry and packs its title, body and
 * repeat flag into the alarm intent. It then schedules the alarm with setAlarm or removes it with
 * cancelAlarm. The class is a lazily created singleton and uses TalviLinActivity.getInstance() as
 * its Context.
 */
package com.talvilin.crystal.pushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.talvilin.crystal.utils.TalviLinUtils;
import com.talvilin.crystalen.TalviLinActivity;

import java.util.Calendar;
import java.util.TimeZone;

public class TalviLinLocalNotification {
	
	private static TalviLinLocalNotification instance = null;  
    
	public static TalviLinLocalNotification getInstance() {  
		if (instance == null) {     
		 instance = new TalviLinLocalNotification();    
		} 
		return instance; 
	}
	
	private final static String m_intent_ActionName = "LOCAL_PUSH";//自定义的
    private final static long DAY = 24 * 60 * 60 * 1000;// 24小时毫秒数
    
	public void pushLocalNotification(final String content) {
		 if(content == null || content.length() < 1)
		{
			TalviLinUtils.getInstance().printf("\u63a8\u9001\u5185\u5bb9 null");
			return;
		} 
		// Entries are separated by _&_. For example, 5_Hi_Welcome_20:30_1_1_2 has ID 5, title Hi,
		// body Welcome, time 20:30, repeat 1, enabled 1 and an interval of 2 days.
		String [] pushArray = content.split("_&_");	 
		for (int i = 0; i < pushArray.length; i++) {	 
			
		    // Fields are split on single underscores, so a title or body that contains _ pushes
		    // the count past 7 and the entry is skipped.
		    String [] pushContentArray = pushArray[i].split("_");
		    
		    /**
		     * 0:推送ID 1:标题 2:内容 3:推送时间（时:分） 4：是否重复推送
		     * 5:是否有效 1：开，0：关 6：间隔天数
             */
		    if(pushContentArray.length != 7)
		    {
		    	TalviLinUtils.getInstance().printf("\u63a8\u9001\u4fe1\u606f \u9519\u8bef");
		    	continue;
		    }
		    String [] timeArray = pushContentArray[3].split(":");
		    if(timeArray.length != 2)
		    {
		    	TalviLinUtils.getInstance().printf("\u63a8\u9001\u65f6\u95f4\u683c\u5f0f\u9519\u8bef");
		    	continue;
		    }
		    // parseInt throws on non-numeric text, which ends the whole loop and leaves later
		    // entries unprocessed.
		    int hour = Integer.parseInt(timeArray[0]);
		    int minute = Integer.parseInt(timeArray[1]);
		    int eventID = Integer.parseInt(pushContentArray[0]);
		    TalviLinUtils.getInstance().printf("\u7b2c" + i + "\u6761\u63a8\u9001ID\uff1a" + eventID + "\u63a8\u9001\u65f6\u95f4\uff1a " + hour + ":" + minute 
		    		+ " \u662f\u5426\u63a8\u9001\uff1a" + pushContentArray[5] + " " + "\u662f\u5426\u91cd\u590d\u63a8\u9001" + pushContentArray[4]
		    		+ "\u65f6\u95f4\u95f4\u9694\uff08\u5929\uff09\uff1a" + pushContentArray[6]);
		    Intent myIntent = new Intent(m_intent_ActionName);
		    myIntent.putExtra("ID", eventID +"");
		    // Title and body are joined with _ so the receiver can split them again; the receiver
		    // cancels a one-shot alarm when isRepeat is 0.
		    myIntent.putExtra("msg" + eventID, pushContentArray[1] + "_" + pushContentArray[2]);
		    myIntent.putExtra("isRepeat", pushContentArray[4]);
		    
		    // The request code eventID plus the action identify the alarm, so reusing an ID
		    // replaces or cancels the earlier one, and its extras take the new text and repeat flag.
		    PendingIntent sender = PendingIntent.getBroadcast(TalviLinActivity.getInstance(), eventID,myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		    //判断是否有效 有效的话
		    if(pushContentArray[5].equals("1"))
		    {
		    	TalviLinUtils.getInstance().printf("\u8bbe\u7f6e\u63a8\u9001\u6d88\u606f");
		    	setAlarm(hour,minute, sender,Integer.parseInt(pushContentArray[6]));
		    }
		    else
		    {
		    	// Any value in field 5 other than 1, for example 0, cancels the alarm with this
		    	// ID.
		    	TalviLinUtils.getInstance().printf("\u53d6\u6d88\u63a8\u9001\u6d88\u606f");
		    	cancelAlarm(sender);
		    }
		    
		}
	}
	/**
	 * Finds the next time hour:minute occurs on a GMT+8 clock, then turns the wait into a point on
	 * the time-since-boot clock.
	 */
	private void setAlarm(int hour,int minute, PendingIntent sender,int days) {
		

		        long total_time;
		        //开机以来经过的时间
		        long firstTime = SystemClock.elapsedRealtime();
		        //取系统当前GMT时间
		        long systemTime = System.currentTimeMillis();
		        // 时区：东8区
		        Calendar calendar = Calendar.getInstance();
		        // The zone is fixed, so 20:30 means 12:30 UTC whatever the device's own zone is.
		        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		        calendar.setTimeInMillis(System.currentTimeMillis());
		        calendar.set(Calendar.MINUTE, minute);
		        calendar.set(Calendar.HOUR_OF_DAY, hour);  
		        calendar.set(Calendar.SECOND, 0); 
		        calendar.set(Calendar.MILLISECOND, 0); 
		        long selectTime = calendar.getTimeInMillis();
		       //当前时间大于设置时间 那么就指的是明天了
		        if (systemTime > selectTime) {
		        	
		            // If that time has already passed today, move it a day ahead: at 21:00 a 20:30
		            // target becomes tomorrow, a wait of 23.5 hours. An exactly equal time stays
		            // today.
		            calendar.add(Calendar.DAY_OF_MONTH, 1);
		            
		            selectTime = calendar.getTimeInMillis();
		        }
		      // 计算现在时间到设定时间的时间差

		        long time = selectTime - systemTime;
		        //开机时间加上时间差
		        firstTime += time;
		        //时间间隔
		        if(days <= 1)
		        {
		        	// Values of 1 or less, including 0 and negatives, repeat daily; 3 gives 3 ×
		        	// 86,400,000 = 259,200,000 ms.
		        	total_time = DAY;
		        }else{
		        	total_time = DAY * days;
		        }

		        AlarmManager am = (AlarmManager)TalviLinActivity.getInstance().getSystemService(Context.ALARM_SERVICE);
		        // firstTime counts from boot, which is the clock ELAPSED_REALTIME_WAKEUP uses, so
		        // changes to the wall clock do not move the alarm.
		        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, total_time, sender);
		}

		private void cancelAlarm(PendingIntent sender) {

		    AlarmManager am = (AlarmManager)TalviLinActivity.getInstance().getSystemService(Context.ALARM_SERVICE);

		    am.cancel(sender);

		}

}
