package com.quavavel.contacttraze;

/**
 * Posted work that refreshes notifications on the receiver's activity.
 */
class ReloadRunnable implements Runnable {

    final ActivationReceiver outer;

    ReloadRunnable(ActivationReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.requestNotifications();
    }
}
