/*
 * Adds nothing to RunnableReceiver; it runs the runnable carried in the broadcast.
 */
package com.melbenex.mobi.receivers;

public class RunInKeyboardProcessReceiver extends RunnableReceiver {}
