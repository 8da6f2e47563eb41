/*
 * Asks object storage for an image's size and hands the parsed answer to a callback.
 * OssImageInfoBean and ValueBean mirror the JSON so that Gson can fill them. OssImageInfoLoader
 * builds the info URL, sends it through HttpClient and filters the answer.
 */
package com.raltetix.news.changchunrb.common;

import com.google.gson.Gson;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;

/**
 * Size of an image in object storage, read from "<url>?x-oss-process=image/info":
 * {"ImageWidth":{"value":"400"},"ImageHeight":{"value":"267"},...}.
 */
public class OssImageInfoCommon {

    public static class OssImageInfoBean {
        /**
         * The field names keep the JSON's capitalised keys because Gson matches fields by name;
         * renamed fields would stay null.
         */
        private ValueBean ImageWidth;
        private ValueBean ImageHeight;

        public ValueBean getImageWidth() { return ImageWidth; }
        public ValueBean getImageHeight() { return ImageHeight; }
    }

    public static class ValueBean {
        /**
         * Sizes stay strings as sent, e.g. "400", so callers parse them into numbers.
         */
        private String value;

        public String getValue() { return value; }
    }

    public interface OssImageInfoCallback {
        void getOssImageInfo(OssImageInfoBean ossImageInfoBean);
    }

    /**
     * Calls back only with an answer that has both sizes; failures are dropped.
     */
    public static class OssImageInfoLoader {
        private final OssImageInfoCallback callback;

        public OssImageInfoLoader(OssImageInfoCallback callback) {
            this.callback = callback;
        }

        public void load(String imageUrl) {
            HttpClient.getInstance().get(imageUrl + "?x-oss-process=image/info", new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                    OssImageInfoBean bean = null;
                    try {
                        // A result that is not a String makes the cast throw here, and it is
                        // dropped the same way as bad JSON.
                        bean = new Gson().fromJson((String) result, OssImageInfoBean.class);
                    } catch (Exception e) {
                        // not an image-info answer
                    }
                    if (bean != null && bean.getImageWidth() != null && bean.getImageHeight() != null) {
                        callback.getOssImageInfo(bean);
                    }
                }

                @Override
                public void onFailure(Object result) {
                }
            });
        }
    }
}
