package com.melbenex.mobi.utils;

/**
 * Marker interface with no members.
 */
public interface EmptyMarker
{
}
