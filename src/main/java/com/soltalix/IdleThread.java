/*
 * Thread subclass whose run does nothing, so it finishes immediately.
 */
package com.soltalix;

public final class IdleThread extends Thread {

    @Override
    public final void run() {

    }

}
