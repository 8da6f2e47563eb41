/*
 * Gson model holding only whether the request succeeded and the server's message; the fields are
 * public and read directly.
 */
package com.raltetix.news.changchunrb.memberCenter.beans;

import com.google.gson.Gson;

/**
 * Answer of getSMSCode / callbytts / forgetPassword. The code goes to the phone only; the server
 * checks the one the user types.
 */
public class ValidateCodeResponse {
    /**
     * false when the key is missing.
     */
    public boolean success;
    public String msg;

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
