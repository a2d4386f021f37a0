package com.melbenex.mobi.bus;

import android.content.Intent;
import android.content.IntentFilter;

import com.melbenex.mobi.core.KiboApp;

import java.io.Serializable;

public class Bus {

	private static Bus instance = null;

	private de.greenrobot.event.EventBus eventBus;

	private static String action = ".bus.provider.broadcast";
	// A signature permission: only this app's own processes send and receive the bus's broadcasts.
	private static final String PERMISSION = ".permission.BUS";
	private BusBroadcastReceiver receiver;

	protected Bus() {
		eventBus = de.greenrobot.event.EventBus.getDefault();

		action = KiboApp.getInstance().getPackageName() + action;
		IntentFilter intentActionFilter = new IntentFilter(action);

		receiver = new BusBroadcastReceiver();
		KiboApp.getInstance().registerReceiver(receiver, intentActionFilter,
				KiboApp.getInstance().getPackageName() + PERMISSION, null);
	}

	public static Bus getInstance() {
		if (instance == null) {
			instance = new Bus();
		}

		return instance;
	}

	public void register(Object aListener) {
		eventBus.register(aListener);
	}

	public void unregister(Object aListener) {
		eventBus.unregister(aListener);
	}

	public void post(Serializable aBusObject) {
		Intent i = new Intent(action);
		i.putExtra("mobi.kibo.bus.provider.value", aBusObject);
		KiboApp.getInstance().sendBroadcast(i, KiboApp.getInstance().getPackageName() + PERMISSION);
	}

	public void postSticky(Object aBusObject) {
		eventBus.postSticky(aBusObject);
	}
}
