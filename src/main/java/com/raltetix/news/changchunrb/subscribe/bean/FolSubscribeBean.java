/*
 * Parses the follow answer with Gson into per-column success flags and messages. Failures are
 * normalised so that callers can iterate over getCids() without null checks.
 */
package com.raltetix.news.changchunrb.subscribe.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * subColFollow answer: {"cids":[{"success":true,"msg":"..."}]}.
 */
public class FolSubscribeBean {
    private List<CidsBean> cids = new ArrayList<>();

    /**
     * Never null: input that is not a follow answer (e.g. error text) gives an empty bean.
     */
    public static FolSubscribeBean objectFromData(String str) {
        FolSubscribeBean bean = null;
        try {
            bean = new Gson().fromJson(str, FolSubscribeBean.class);
        } catch (Exception ex) {
            // not JSON
        }
        // Gson returns null for empty input, and the catch above leaves null for text that does
        // not parse; both cases give an empty bean.
        if (bean == null) bean = new FolSubscribeBean();
        // JSON that sets cids to null explicitly would leave the field null, so the empty list is
        // put back.
        if (bean.cids == null) bean.cids = new ArrayList<>();
        return bean;
    }

    public List<CidsBean> getCids() { return cids; }

    public static class CidsBean {
        private boolean success;
        private String msg;

        public boolean isSuccess() { return success; }
        public String getMsg() { return msg; }
    }
}
