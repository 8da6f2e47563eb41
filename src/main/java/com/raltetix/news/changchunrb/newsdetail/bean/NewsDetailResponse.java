/*
 * Declares the nested image-group types for Gson; the shown types carry no fields.
 */
package com.raltetix.news.changchunrb.newsdetail.bean;

/**
 * getArticle answer (Gson): an article with its image groups {"images":[{"imagearray":[...]}]}.
 */
public class NewsDetailResponse {

    public static class ImagesBean {

        public static class ImagearrayBean {
        }
    }
}
