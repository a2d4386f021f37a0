package com.melbenex.mobi.bus;

/**
 * Bus event telling whether a user was added, with a message
 */

public class BusEventAddUser {

    private boolean isUserAdded;
    private String message;

    public BusEventAddUser(boolean aIsUserAdded, String aMessage) {
        isUserAdded = aIsUserAdded;
        message = aMessage;
    }

    public boolean isUserAdded() {
        return isUserAdded;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BusEventAddUser{" +
                "mIsUserAdded=" + isUserAdded +
                ", mMessage='" + message + '\'' +
                '}';
    }
}
