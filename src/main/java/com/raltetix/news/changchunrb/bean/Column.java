package com.raltetix.news.changchunrb.bean;

import java.io.Serializable;

/**
 * Column as the list screens use it (fragment argument "column"). topCount is the top-block size;
 * getColumnTopNum and getTopCount both read it.
 */
public class Column implements Serializable {
    public int columnId;
    public String columnStyle;
    public int topCount;
    public int hasSubColumn;
    public String keyword;
    private String columnName;
    private String columnImgUrl;
    private String highColumnImgUrl;
    private String linkUrl;
    private String columnType;
    private String columnValue;
    private boolean showcolumn;
    private boolean forbidden;
    private String description;
    private String fullNodeName;

    public int getColumnId() { return columnId; }
    public void setColumnId(int columnId) { this.columnId = columnId; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public void setColumnStyle(String columnStyle) { this.columnStyle = columnStyle; }
    public int getColumnTopNum() { return topCount; }
    public void setColumnTopNum(int topCount) { this.topCount = topCount; }
    public int getTopCount() { return topCount; }
    public String getFullNodeName() { return fullNodeName; }
    public void setFullNodeName(String fullNodeName) { this.fullNodeName = fullNodeName; }
    public void setColumnImgUrl(String columnImgUrl) { this.columnImgUrl = columnImgUrl; }
    public void setHighColumnImgUrl(String highColumnImgUrl) { this.highColumnImgUrl = highColumnImgUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public void setColumnType(String columnType) { this.columnType = columnType; }
    public void setColumnValue(String columnValue) { this.columnValue = columnValue; }
    public void setShowcolumn(boolean showcolumn) { this.showcolumn = showcolumn; }
    public void setForbidden(boolean forbidden) { this.forbidden = forbidden; }
    public void setDescription(String description) { this.description = description; }

}
