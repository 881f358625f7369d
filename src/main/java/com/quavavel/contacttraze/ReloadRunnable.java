/*
 * Runnable that only calls requestNotifications on the ActivationReceiver's activity each time it
 * runs.
 */
package com.quavavel.contacttraze;

class ReloadRunnable implements Runnable {

    final ActivationReceiver receiver;

    ReloadRunnable(ActivationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.requestNotifications();
    }
}
