/*
 * Only onSuccess must be implemented; the others default to doing nothing. onFailure receives the
 * same type T as the success value.
 */
package com.raltetix.news.changchunrb.digital.callback;

/**
 * Result of an asynchronous request: onStart first, then onSuccess or onFailure, then onComplete.
 */
public interface RequestCallback<T> {
    default void onStart() {}
    void onSuccess(T result);
    default void onFailure(T result) {}
    default void onComplete() {}
}
