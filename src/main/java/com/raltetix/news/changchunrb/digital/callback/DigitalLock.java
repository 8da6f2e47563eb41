/*
 * Has no members and cannot be instantiated, so only its Class object can serve as a monitor.
 */
package com.raltetix.news.changchunrb.digital.callback;

/**
 * Shared monitor for the member-center singletons.
 */
public final class DigitalLock {
    private DigitalLock() {
    }
}
