/*
 * Lists tracker kinds, with TrackerNone as the no-tracker value.
 */
package com.melbenex.mobi.core;

public enum TrackerType {
	TrackerNone,
	TrackerGoogleAnalytics,
	TrackerFacebookAppEventsLogger,
	DelSystems,
	AppsFlyer
}
