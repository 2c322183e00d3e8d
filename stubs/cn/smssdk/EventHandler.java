/*
 * Stand-in for Mob's SMS SDK (cn.smssdk): the callback that SMSSDK answers.
 * Subclasses override afterEvent; the base version does nothing.
 */
package cn.smssdk;

public abstract class EventHandler {

    /**
     * Called off the main thread with one of SMSSDK's EVENT_* values, RESULT_COMPLETE or
     * RESULT_ERROR, and non-null data (the phone number, or a Throwable on error).
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
