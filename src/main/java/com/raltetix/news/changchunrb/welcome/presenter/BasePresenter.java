package com.raltetix.news.changchunrb.welcome.presenter;

/**
 * Common presenter contract. Implementers override only the lifecycle hooks they use; the
 * others do nothing.
 */
public interface BasePresenter {
    default void start() {}
    default void load() {}
    default void detach() {}
    default void detachView() {}
    default void destroy() {}
    default void onDestroy() {}
    default void onDetach() {}
}
