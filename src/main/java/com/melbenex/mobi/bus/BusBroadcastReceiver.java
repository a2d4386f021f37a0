package com.melbenex.mobi.bus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class BusBroadcastReceiver extends BroadcastReceiver {

	public BusBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Serializable data = intent.getSerializableExtra("mobi.kibo.bus.provider.value");
		Bus.getInstance().postSticky(data);
	}
}
