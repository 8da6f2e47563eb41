/*
 * Parses the subscription-column answer with Gson into sort groups, each holding a group column
 * and its sub-columns. objectFromData always returns a bean whose group list is not null. When the
 * text does not parse, success stays false, so callers check isSuccess() before they use the
 * groups.
 */
package com.raltetix.news.changchunrb.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * getSubColumns answer, all subscription columns by sort group: {"success":true,"msg":"",
 * "sortSubCols":[{"sortSubColum":{"columnID":1,"columnName":""},"subCols":[{"columnID":2,
 * "imgUrl":"","columnName":"","description":"","isSubscribed":false}]}]}. Serializable because
 * it is passed as the fragment argument "submorebean".
 */
public class MoreSubscribeBean implements Serializable {
    /**
     * Stays false when the text could not be parsed.
     */
    private boolean success;
    private String msg;
    private List<SortSubColsBean> sortSubCols = new ArrayList<>();

    /**
     * Never null: input that is not a column answer gives a failed bean whose msg is that text.
     */
    public static MoreSubscribeBean objectFromData(String str) {
        MoreSubscribeBean bean = null;
        try {
            bean = new Gson().fromJson(str, MoreSubscribeBean.class);
        } catch (Exception ex) {
            // not JSON
        }
        if (bean == null) {
            bean = new MoreSubscribeBean();
            // For example, an HTML error page gives a bean with success false, no groups, and the
            // page text in msg.
            bean.msg = str;
        }
        // Only the top-level list is made non-null here; a subCols given as null in the JSON stays
        // null.
        if (bean.sortSubCols == null) bean.sortSubCols = new ArrayList<>();
        return bean;
    }

    public boolean isSuccess() { return success; }
    public String getMsg() { return msg; }
    public List<SortSubColsBean> getSortSubCols() { return sortSubCols; }

    /**
     * The nested beans are Serializable too, since serialising the bean writes its lists of them.
     */
    public static class SortSubColsBean implements Serializable {
        private SortSubColumBean sortSubColum;
        /**
         * Starts empty, so a group without a subCols key has an empty list.
         */
        private List<SubColsBean> subCols = new ArrayList<>();

        public SortSubColumBean getSortSubColum() { return sortSubColum; }
        public List<SubColsBean> getSubCols() { return subCols; }
    }

    public static class SortSubColumBean implements Serializable {
        private int columnID;
        private String columnName;

        public int getColumnID() { return columnID; }
        public String getColumnName() { return columnName; }
    }

    public static class SubColsBean implements Serializable {
        private int columnID;
        private String imgUrl;
        private String columnName;
        private String description;
        /**
         * Gson fills this from the key "isSubscribed", and the getter isIsSubscribed is named
         * after this field.
         */
        private boolean isSubscribed;

        public int getColumnID() { return columnID; }
        public String getImgUrl() { return imgUrl; }
        public String getColumnName() { return columnName; }
        public String getDescription() { return description; }
        public boolean isIsSubscribed() { return isSubscribed; }
    }
}
