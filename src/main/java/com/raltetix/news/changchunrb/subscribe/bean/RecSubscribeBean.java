/*
 * Parses the recommended-subscription answer with Gson into a success flag, a message and a list
 * of recommended columns, each with id, name, picture, description and follow state.
 * objectFromData is the only way in, and SubListFragmentK keeps the id, name and picture of each
 * entry.
 */
package com.raltetix.news.changchunrb.subscribe.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * getRecSubColumns answer: {"success":true,"msg":"","recSubCols":[{"columnID":1,"columnName":"",
 * "imgUrl":"","description":"","isSubscribed":false}]}.
 */
public class RecSubscribeBean {
    private boolean success;
    private String msg;
    private List<RecSubColsBean> recSubCols = new ArrayList<>();

    /**
     * Never null: input that is not a recommendation answer gives a failed bean whose msg is that
     * text.
     */
    public static RecSubscribeBean objectFromData(String str) {
        RecSubscribeBean bean = null;
        try {
            // Valid JSON of another shape still yields a bean here, with success false and
            // defaults for absent fields. Empty or null input yields null and falls to the branch
            // below.
            bean = new Gson().fromJson(str, RecSubscribeBean.class);
        } catch (Exception ex) {
            // not JSON
        }
        if (bean == null) {
            bean = new RecSubscribeBean();
            bean.msg = str;
        }
        // An explicit "recSubCols":null overwrites the field initializer, so this keeps callers
        // able to iterate without a null check.
        if (bean.recSubCols == null) bean.recSubCols = new ArrayList<>();
        return bean;
    }

    public boolean isSuccess() { return success; }
    public String getMsg() { return msg; }
    public List<RecSubColsBean> getRecSubCols() { return recSubCols; }

    public static class RecSubColsBean {
        private int columnID;
        private String columnName;
        private String imgUrl;
        private String description;
        private boolean isSubscribed;

        public int getColumnID() { return columnID; }
        public String getColumnName() { return columnName; }
        public String getImgUrl() { return imgUrl; }
        public String getDescription() { return description; }
        public boolean isIsSubscribed() { return isSubscribed; }
    }
}
