package com.melbenex.mobi.services;

/**
 * Service to execute operation on behalf of install's process receivers.
 */
public class ReceiverEventHandlerInstall extends TimedRunnableService {

    public ReceiverEventHandlerInstall(String aName) {
        super(aName);
    }

    /**
     * The system creates services through this no-argument constructor. The class name becomes the
     * worker thread's name.
     */
    public ReceiverEventHandlerInstall(){
    	this(ReceiverEventHandlerInstall.class.getName());
    }

}
