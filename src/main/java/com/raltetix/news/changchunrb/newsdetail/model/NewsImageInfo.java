/*
 * Describes one image of a news article: its index, width, height, URL and title, plus the list of
 * all images it belongs to. isCover is a public flag with no getter and no constructor argument.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import com.raltetix.news.changchunrb.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

public class NewsImageInfo {
    public int imageIndex;
    public int imageHeight;
    public String imageUrl;
    public String imageTitle;
    public int imageWidth;
    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images; // 所有图片

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> getImages() {
        return images;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public int getImageWidth() {
        return imageWidth;
    }
    public NewsImageInfo() {

    }

    public boolean isCover;
    /**
     * Sets every field except isCover, which keeps its default of false. imageHeight has no
     * getter, so it is read through the public field.
     */
    public NewsImageInfo(int imageIndex, int imageHeight, String imageUrl, String imageTitle, int imageWidth, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images) {
        this.imageIndex = imageIndex;
        this.imageUrl = imageUrl;
        this.imageTitle = imageTitle;
        this.imageWidth = imageWidth;
        this.images = images;
        this.imageHeight = imageHeight;
    }
}
