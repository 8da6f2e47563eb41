package com.raltetix.news.changchunrb.memberCenter.beans;

import com.google.gson.Gson;

/**
 * Answer of getSMSCode / callbytts / forgetPassword. code is the SMS code encrypted for
 * SignUtil.decrypt.
 */
public class ValidateCodeResponse {
    public boolean success;
    public String msg;
    public String code;

    /**
     * null for empty or non-JSON input.
     */
    public static ValidateCodeResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ValidateCodeResponse.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
