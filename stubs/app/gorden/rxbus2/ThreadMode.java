/** Stand-in for RxBus 2's ThreadMode (gorden.rxbus2): the thread a subscriber method runs on. */
package gorden.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD, MAIN, NEW_THREAD
}
