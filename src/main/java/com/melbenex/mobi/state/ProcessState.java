/*
 * Holds the two flags that one process reports about itself. It is Serializable so that it can be
 * sent between processes.
 */
package com.melbenex.mobi.state;

import java.io.Serializable;

/**
 * What one process tells the others about itself: whether it shows a screen and whether it ran
 * the main set-up.
 */
public class ProcessState implements Serializable {
    private boolean visible;
    private boolean mainInitialized;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMainInitialized() {
        return mainInitialized;
    }

    public void setMainInitialized(boolean mainInitialized) {
        this.mainInitialized = mainInitialized;
    }

    /**
     * Copies the flags into this instance instead of replacing it, so anyone holding this object
     * sees the new state.
     */
    public void update(ProcessState other) {
        visible = other.visible;
        mainInitialized = other.mainInitialized;
    }
}
