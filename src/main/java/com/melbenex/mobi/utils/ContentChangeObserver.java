/*
 * Adapts ContentObserver to ContentChangeListener, forwarding every change notification, including
 * self-caused ones, to the listener given at construction.
 */
package com.melbenex.mobi.utils;

import android.database.ContentObserver;
import android.os.Handler;

public class ContentChangeObserver extends ContentObserver {
	
	private ContentChangeListener listener;
 
	/**
	 * When handler is non-null, onChange runs on its thread; listener must be non-null, since
	 * onChange calls it without a check.
	 */
	public ContentChangeObserver(Handler handler, ContentChangeListener listener) {
		super(handler);
		this.listener = listener;
	}

	@Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        listener.onContentChanged();
    }

}
