package com.melbenex.mobi.services;

/**
 * Service to execute operation on behalf of keyboard's process receivers.
 */
public class ReceiverEventHandlerKeyboard extends TimedRunnableService {

    public ReceiverEventHandlerKeyboard(String aName) {
        super(aName);
    }

    /**
     * The system creates services through this no-argument constructor. The class name becomes the
     * worker thread's name.
     */
    public ReceiverEventHandlerKeyboard(){
    	this(ReceiverEventHandlerKeyboard.class.getName());
    }

}
