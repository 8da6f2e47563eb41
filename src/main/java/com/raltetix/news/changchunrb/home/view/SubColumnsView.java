package com.raltetix.news.changchunrb.home.view;

/**
 * Receives the local column's sub-column tree (same callback as SunColumnsView).
 */
public interface SubColumnsView extends SunColumnsView {
}
