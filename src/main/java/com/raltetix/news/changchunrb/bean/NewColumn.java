/*
 * Data holder for one column as the server describes it; every field is public and mutable, and
 * being Serializable lets a whole column travel in an Intent or Bundle.
 */
package com.raltetix.news.changchunrb.bean;

import java.io.Serializable;

/**
 * Column from the getColumns response; Gson fills the fields by their JSON names. keyword is JSON
 * text (e.g. {"showInMore":1,"showCols":4}).
 */
public class NewColumn implements Serializable {
    public int columnID;
    public String columnName;
    public String columnStyle;
    public int isHide;
    public String keyword;
    public int topCount;
    public int hasSubColumn;
    public String imgUrl;
    public String fullColumn;
    public String description;
    public String linkUrl;
    public String channelType;
}
