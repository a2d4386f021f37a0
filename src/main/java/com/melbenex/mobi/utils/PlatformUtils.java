/*
 * Chooses between old and new Android APIs by SDK level, for setting a view background and for
 * reading whether the screen is on.
 */
package com.melbenex.mobi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.view.View;

import com.melbenex.mobi.core.KiboApp;

public class PlatformUtils {
	
	/**
	 * Static but assigned only in the constructor: until some PlatformUtils has been built it is
	 * 0, so the static methods take the pre-16 and pre-20 branches.
	 */
	private static int sdkVersion;
	
	public PlatformUtils () {
		sdkVersion = android.os.Build.VERSION.SDK_INT;
	}
	  @SuppressLint({ "NewApi", "setBackground" })
		public static void setBackgroundCompat(View view, Drawable drawable) {
	        // View.setBackground exists from API 16; older levels use setBackgroundDrawable.
	        if (sdkVersion < 16 ) {
	        	view.setBackgroundDrawable(drawable);
	        } 
	        else {
	        	view.setBackground(drawable);
	        }
	    }
	  
	  public static boolean isDeviceScreenOn () {
		  boolean isScreenOn = false; 
		  PowerManager powerManager = (PowerManager) KiboApp.getInstance().getSystemService(Context.POWER_SERVICE);
		  // PowerManager.isInteractive exists from API 20 (KITKAT_WATCH); below that, isScreenOn
		  // is used.
		  if (sdkVersion >= 20) {
			  isScreenOn = powerManager.isInteractive();
		  } else {
			  isScreenOn = powerManager.isScreenOn(); 
		  }
		  
		  return isScreenOn;
	  }
	  
	  /**
	   * Same test as isDeviceScreenOn, but it reads SDK_INT directly and uses the given context,
	   * so it needs no prior construction.
	   */
	  public static boolean isScreenActive (ContextWrapper context) {
		  PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		  int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		  boolean isScreenOn = false;
		  if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT_WATCH)
		  {
		      isScreenOn = powerManager.isInteractive();
		  }
		  else
		  {
		      isScreenOn = powerManager.isScreenOn();
		  }
		  
		  return isScreenOn;
	  }
}
