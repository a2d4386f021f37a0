/*
 * ContentObserver that forwards every change notification to the given ChangeListener. Because
 * deliverSelfNotifications returns true, this includes changes the app itself causes. Delivery
 * happens on the supplied Handler.
 */
package com.melbenex.mobi.utils;

import android.database.ContentObserver;
import android.os.Handler;

public class SettingsObserver extends ContentObserver
{
    private ChangeListener listener;

    public SettingsObserver(Handler handler, ChangeListener aListener)
    {
        super(handler);
        this.listener = aListener;
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        return true;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        this.listener.onChanged();
    }
}
