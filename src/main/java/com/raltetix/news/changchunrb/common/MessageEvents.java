/*
 * Only a second name for SessionState's nested event classes; the private constructor keeps other
 * classes from creating instances.
 */
package com.raltetix.news.changchunrb.common;

/**
 * The same event classes as SessionState under another name: member classes are inherited, so
 * MessageEvents.IntStringEvent is SessionState.IntStringEvent and both reach the same subscribers.
 */
public class MessageEvents extends SessionState {
    private MessageEvents() {
        super(0, null);
    }
}
