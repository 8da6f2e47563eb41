/*
 * Plain mutable record that pairs a site id and a parent column id with a version number; callers
 * fill it through the setters, and only the two ids can be read back.
 */
package com.raltetix.news.changchunrb.bean;

/**
 * Version of a parent column's child list, saved by ColumnDatabase keyed by (siteId, parentColumnId).
 */
public class ColumnVersion {
    private int parentColumnId;
    private int siteId;
    private long version;

    public int getParentColumnId() { return parentColumnId; }
    public void setParentColumnId(int parentColumnId) { this.parentColumnId = parentColumnId; }
    public int getSiteId() { return siteId; }
    public void setSiteId(int siteId) { this.siteId = siteId; }
    public void setVersion(long version) { this.version = version; }
}
