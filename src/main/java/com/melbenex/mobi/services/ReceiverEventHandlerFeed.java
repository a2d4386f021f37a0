package com.melbenex.mobi.services;

/**
 * Service to execute operation on behalf of feed process's receivers.
 */
public class ReceiverEventHandlerFeed extends TimedRunnableService {

    public ReceiverEventHandlerFeed(String aName) {
        super(aName);
    }

    /**
     * The system creates services through this no-argument constructor. The class name becomes the
     * worker thread's name.
     */
    public ReceiverEventHandlerFeed(){
    	this(ReceiverEventHandlerFeed.class.getName());
    }
}
