/*
 * Carries the state of a live broadcast between components. It holds the title, header and cover
 * images, description, content count, the active stream and article, and flags for refreshing the
 * tipper list and for completion.
 */
package com.raltetix.news.changchunrb.newsdetail.model;

import com.raltetix.news.changchunrb.newsdetail.bean.LivingResponse;

public class LivingResponseEvent {
    public String liveTitle;
    public String headerImgUrl;
    public int flag; // 正在直播的位置
    public LivingResponse.MainEntity.LiveStream liveStream; // 正在直播的
    public LivingResponse.MainEntity.ArticleInfo articleInfo;
    public int contentCount; // 直播内容条数
    public String coverUrl; // 封面地址
    public String description; // 直播简介
    public boolean refreshPay; // 需要刷新打赏人列表

    /**
     * Until a sender overrides them, status starts at 1, selectedIndex at -1 and isFinished at
     * false.
     */
    public int status = 1; // 当前直播状态
    public int selectedIndex = -1; // 当前选择的直播流
    public boolean isFinished = false; // 该直播是否完成

    /**
     * Only the title, header image, flag, stream and article appear in this string.
     */
    @Override
    public String toString() {
        return "LivingResponseEvent{" +
                "liveTitle='" + liveTitle + '\'' +
                ", headerImgUrl='" + headerImgUrl + '\'' +
                ", flag=" + flag +
                ", liveStream=" + liveStream +
                ", articleInfo=" + articleInfo +
                '}';
    }
}
