/*
 * Schedules one-shot wake-up alarms that broadcast to one of three receivers at a given wall-clock
 * time, through a single eagerly created instance. Each public setter delegates to a private
 * method. That method wraps an explicit Intent for its receiver class in a broadcast PendingIntent
 * and hands it to AlarmManager with RTC_WAKEUP. The three PendingIntents share request code 1253
 * but target different receiver classes, so they stay distinct and one alarm does not replace
 * another. Calling the same setter again replaces that receiver's pending alarm.
 */
package com.melbenex.mobi.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.receivers.GetAdsReceiver;
import com.melbenex.mobi.receivers.NewsReceiver;
import com.melbenex.mobi.receivers.SourcesAndNewsReceiver;

import java.util.Calendar;

public class AlarmScheduler2 extends AlarmScheduler {
	
	/**
	 * The tag is taken from the parent class's name, so these log lines share its tag.
	 */
	private static final String LOG_TAG = AlarmScheduler.class.getSimpleName();
	/**
	 * Built when the class loads, so KiboApp.getInstance() must already return a usable context by
	 * then; the constructor uses it to fetch AlarmManager.
	 */
	private static AlarmScheduler2 instance = new AlarmScheduler2();
	private Calendar calendar = null;
	private AlarmManager alarmManager;
	private KiboApp context;
	
	private AlarmScheduler2 () {
		super();
		context = KiboApp.getInstance();
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	public static AlarmScheduler2 getInstance () {
		return instance;
	}
	
	  /**
	   * aTimeInMillis is absolute wall-clock time in milliseconds since the epoch; RTC_WAKEUP
	   * wakes the device when that time passes, and a time already past fires at once.
	   */
	  public  void setGetEventsAlarm(long aTimeInMillis)  
	    {              
			LoggerProvider.getLogger().debug(LOG_TAG, "fireGetNewsAlarm run from AlarmHandler class");
			fireGetEventsAlarm (aTimeInMillis);
	    }   
	  
	    private void fireGetEventsAlarm(long aTimeInMillis)  
	    {
	    	
	        Intent    intent  = new Intent(context, NewsReceiver.class);  
	        
	        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras
	        // instead of creating a new one.
	        PendingIntent    sender  = PendingIntent.getBroadcast(context, 1253, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);  

	        
	        
	        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, sender); 
	      
	        
	        LoggerProvider.getLogger().debug(LOG_TAG, "GetNews Alarm was fired : aTimeInMillis-value: " + aTimeInMillis);
	        AppLog.log("fireGetNewsAlarm was ran");
	      
	    }
	    
	    public  void setStoreWelcomeScreenImagesAlarm(long aTimeInMillis)  
	    {              
			LoggerProvider.getLogger().debug(LOG_TAG, "fireGetSourcesAlarm run from AlarmHandler class");
			fireStoreWelcomeScreenAlarm (aTimeInMillis);
	    }   
	  
	    private void fireStoreWelcomeScreenAlarm(long aTimeInMillis)  
	    {
	    	
	        Intent    intent  = new Intent(context, SourcesAndNewsReceiver.class);  
	        
	        PendingIntent    sender  = PendingIntent.getBroadcast(context, 1253, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);  

	        
	        
	        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, sender); 
	      
	        
	        LoggerProvider.getLogger().debug(LOG_TAG, "Get sources Alarm was fired : aTimeInMillis-value: " + aTimeInMillis);
	        AppLog.log("fireGetSourcesAlarm was ran");
	      
	    }
	  

	/**
	 * Uses aContext for the PendingIntent but the AlarmManager obtained from the application in
	 * the constructor.
	 */
	public void setAddUserRetryAlarm(Context aContext, long aTimeInMillis) {
		
		setAdsRetryAlarm (aContext, aTimeInMillis);
	}
	
	private void setAdsRetryAlarm (Context aContext, long aTimeInMillis) {
		PendingIntent sender = null;
        Intent    intent  = new Intent(aContext, GetAdsReceiver.class);
       
		sender = PendingIntent.getBroadcast(aContext, 1253, intent , PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		
		alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, sender);
		LoggerProvider.getLogger().debug(LOG_TAG, "doFireAlarmRetryGetAds was run - > alarm was firedtime:" + String.valueOf(aTimeInMillis));
		AppLog.log("doFireAlarmRetryGetAds was run");
	}

}
