/*
 * Posted by CloseDialogRefreshListener with a 500 ms delay. It reaches the activity through the
 * close listener, the choice listener and the receiver, then calls reloadDetails.
 */
package com.quavavel.contacttraze;

public class RefreshListRunnable implements Runnable {
    public final CloseDialogRefreshListener closeListener;

    public RefreshListRunnable(CloseDialogRefreshListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void run() {
        closeListener.choice.receiver.activity.reloadDetails();
    }
}
