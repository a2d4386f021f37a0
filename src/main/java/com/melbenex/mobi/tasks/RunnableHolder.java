/*
 * Runs a task in the process of a given type. It runs the task directly when the current process
 * is of that type, and otherwise passes it to AlarmScheduler to run in that process.
 */
package com.melbenex.mobi.tasks;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.utils.AlarmScheduler;

import java.io.Serializable;

/**
 * Runs tasks in the process they belong to.
 */
public final class RunnableHolder {

    /**
     * A task that can travel to another process in an Intent.
     */
    public interface SerializableRunnable extends Runnable, Serializable {
    }

    /**
     * Runs the task here when this is the process of that type; otherwise hands it to that
     * process through its receiver.
     */
    public static void runFor(ProcessType type, SerializableRunnable task) {
        // The process type is compared as an enum, so the task runs inline only when the types
        // match exactly.
        if (KiboApp.getInstance().getProcessType() == type) {
            task.run();
        } else {
            AlarmScheduler.getInstance().scheduleRunInKeyboardProcess(type, task);
        }
    }
}
