/*
 * Handles the scheduled local-push broadcast. onReceive reads the event ID and message from the
 * alarm's extras, which TalviLinLocalNotification writes. It cancels that alarm when the alarm is
 * one-shot or carries no text. It then passes the text to pushLocalNotification, which splits it
 * into a title and a body and posts the notification from a new thread.
 */
package com.talvilin.crystal.pushNotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.talvilin.crystalen.TalviLinActivity;

/**
 * AlarmManager 是全局定时器，当一个计划时间到来时改管理器会对Intent广播出去
 * AlarmReceiver 这个receiver要能够接受这个广播
 */


public class LocalPushAlarmReceiver extends BroadcastReceiver {

	/**
	 * Must equal the action used when scheduling in TalviLinLocalNotification, or cancel() here
	 * will not find the alarm.
	 */
	private final static String m_intent_ActionName = "LOCAL_PUSH";//自定义的
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		// ID arrives as a string extra; parseInt throws NumberFormatException if it is missing or
		// not numeric.
		int eventID = Integer.parseInt(intent.getStringExtra("ID"));
		// The message key includes the ID, so ID 3 reads the extra msg3.
		String pushMSG = intent.getStringExtra("msg" + eventID);
		if(intent.getStringExtra("isRepeat").equals("0") || pushMSG == null || pushMSG.length() < 1) //非重复的
		{
			// PendingIntents match on action and request code, not on extras, so this rebuilt one
			// finds the alarm set for eventID, and cancel removes it.
			Intent myIntent = new Intent(m_intent_ActionName);
			PendingIntent sender = PendingIntent.getBroadcast(context, eventID,myIntent,0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}
		
		
		pushLocalNotification(context, pushMSG);
	}
	
	public void pushLocalNotification(final Context context, final String content) {
		if(content == null || content.length() < 1)
		{
			return;
		}
		
    	new Thread() {
    		public void run() {
    			
    	    		// Title defaults to the app_name string resource, which is kept when the text
    	    		// has no underscore.
    	    		String pushTitle = context.getResources().getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));	
    	    		String pushMsg;
					// The first piece becomes the title and the rest are joined back:
					// Hello_Come_back gives title Hello and text Come_back. split drops trailing
					// empty pieces, so Hello_ yields one piece and the app name stays as the
					// title.
					String [] msg = content.split("_");
					if(msg.length > 1)
    	    		{
    	    			pushTitle = msg[0];
    	    			pushMsg = msg[1];
    	    			for (int i = 2; i < msg.length; i++) {

    	    				pushMsg += "_";
    	    				pushMsg += msg[i];
    	    			}
    	    		}else {
    	    			pushMsg = msg[0];
					}
    	    		int app_icon_n = context.getResources().getIdentifier(
    	    				  "app_icon", "drawable", context.getPackageName());
    	    		Bitmap aIcon = BitmapFactory.decodeResource(context.getResources(), app_icon_n);
    	    		long when = System.currentTimeMillis(); 
    	    		// A fixed ID means each new notification replaces the one already shown.
    	    		int NOTIFICATION_ID = 1000;
    	    		
    	    		Intent notificationIntent = new Intent(context, TalviLinActivity.class);
    	    		// Tapping brings TalviLinActivity forward, reusing the instance on top instead
    	    		// of stacking a new one.
    	    		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	    		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
    	    		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
    				.setAutoCancel(true)
    				.setContentTitle(pushTitle)
    				.setContentText(pushMsg)
    				.setWhen(when)
    				.setSmallIcon(app_icon_n)
    				.setLargeIcon(aIcon)
    				.setContentIntent(pendingIntent);

    	    		builder.setDefaults(Notification.DEFAULT_VIBRATE);
    	    		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    	    		NotificationManager mn = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	    		mn.notify(NOTIFICATION_ID, builder.build());
    	
    		}
    	}.start();
	}
	
	
}
