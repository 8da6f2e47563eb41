/*
 * Parses the subscription search answer with Gson into a success flag, a message and the matching
 * columns with id, picture, name, description and follow state. Its input is the string
 * SubSearchPresenter hands to SubSearchView, whether that is a success body or error text.
 */
package com.raltetix.news.changchunrb.subscribe.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription search answer: {"success":true,"msg":"","subCols":[{"columnID":1,"imgUrl":"",
 * "columnName":"","description":"","isSubscribed":false}]}.
 */
public class SearchSubscribeBean {
    private boolean success;
    private String msg;
    private List<SubColsBean> subCols = new ArrayList<>();

    /**
     * Never null: input that is not a search answer gives a failed bean whose msg is that text.
     */
    public static SearchSubscribeBean objectFromData(String str) {
        SearchSubscribeBean bean = null;
        try {
            // Error text that is not JSON throws and is caught here. Empty input gives null.
            // Either way the bean is rebuilt below with success false.
            bean = new Gson().fromJson(str, SearchSubscribeBean.class);
        } catch (Exception ex) {
            // not JSON
        }
        if (bean == null) {
            bean = new SearchSubscribeBean();
            bean.msg = str;
        }
        // Covers an answer with "subCols":null, which Gson stores over the initializer.
        if (bean.subCols == null) bean.subCols = new ArrayList<>();
        return bean;
    }

    public boolean isSuccess() { return success; }
    public String getMsg() { return msg; }
    public List<SubColsBean> getSubCols() { return subCols; }

    public static class SubColsBean {
        private int columnID;
        private String imgUrl;
        private String columnName;
        private String description;
        private boolean isSubscribed;

        public int getColumnID() { return columnID; }
        public String getImgUrl() { return imgUrl; }
        public String getColumnName() { return columnName; }
        public String getDescription() { return description; }
        public boolean isIsSubscribed() { return isSubscribed; }
    }
}
