package com.melbenex.mobi.bus;

import android.content.Intent;
import android.content.IntentFilter;

import com.melbenex.mobi.core.KiboApp;

import java.io.Serializable;

public class Bus {

	private static Bus instance = null;

	private b.a.a.c eventBus;

	private static String action = ".bus.provider.broadcast";
	private BusBroadcastReceiver receiver;

	protected Bus() {
		eventBus = b.a.a.c.a();

		action = KiboApp.getInstance().getPackageName() + action;
		IntentFilter intentActionFilter = new IntentFilter(action);

		receiver = new BusBroadcastReceiver();
		KiboApp.getInstance().registerReceiver(receiver, intentActionFilter);
	}

	public static Bus getInstance() {
		if (instance == null) {
			instance = new Bus();
		}

		return instance;
	}

	public void register(Object aListener) {
		eventBus.a(aListener);
	}

	public void unregister(Object aListener) {
		eventBus.b(aListener);
	}

	public void post(Serializable aBusObject) {
		Intent i = new Intent(action);
		i.putExtra("mobi.kibo.bus.provider.value", (Serializable) aBusObject);
		KiboApp.getInstance().sendBroadcast(i);
	}

	public void postSticky(Object aBusObject) {
		eventBus.c(aBusObject);
	}
}
