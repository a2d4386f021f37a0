package com.melbenex.mobi.bus;

import com.melbenex.mobi.DataMap;

import java.io.Serializable;

public class BusEventKeyValue implements Serializable {

    private DataMap dataMap;
    private String key;
    private Object value;

    public BusEventKeyValue(String aKey, Object aValue) {
        key = aKey;
        value = aValue;
    }
    
    public BusEventKeyValue(DataMap aDataMap) {
        dataMap = aDataMap;
    }

	public String[] getKeys() {
		if (dataMap != null) {
			return dataMap.keySet().toArray(new String[] {});
		} else {
			return new String[] { key };
		}
	}

	public boolean containsKey(String aKey) {
		if (dataMap != null) {
			return dataMap.keySet().contains(aKey);
		} else {
			return key.equals(aKey);
		}
	}

	public Object getValue(String aKey) {
		if (dataMap != null) {
			return dataMap.get(aKey);
		} else {
			return (key.equals(aKey)) ? value : null;
		}
	}

    @Override
	public String toString() {
		if (dataMap != null) {
			return dataMap.toString();
		} else {
			return key + " : " + value;
		}
	}
}
