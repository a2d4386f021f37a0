package com.melbenex.mobi;

import java.util.HashMap;

/**
 * Changed settings, by key, sent between processes.
 */
public class DataMap extends HashMap<String, Object> {
}
