/*
 * Gives each action enum constant the string that trackers send as the event action.
 */
package com.melbenex.mobi.analytics.events;

public interface EventAction {
    String getLabel();
}
