/*
 * Holds one fixed base address in a singleton created when the class loads. A caller that appends
 * a path must supply the leading slash itself.
 */
package com.raltetix.news.changchunrb.core;

/**
 * Base address of the platform's web pages (share, score and topic pages), without a trailing
 * slash.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final String baseUrl = "https://h5.news-platform.example";

    public static AppConfig getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
