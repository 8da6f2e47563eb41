/*
 * Holds one member's login or register result as parsed by Gson. objectFromData builds it from the
 * raw answer. The setters let later profile and score answers, and the login type, be written back
 * into the same object. Keys missing from the JSON leave their field at false, 0 or null.
 */
package com.raltetix.news.changchunrb.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Login/register answer of the member API. The whole object is stored with Gson under cache key
 * "login", so field names are the JSON keys.
 */
public class Account {
    private boolean success;
    private String msg;
    private int uid;
    private int uType;
    private String mobile;
    private String nickName;
    private int scores;
    private String faceUrl;
    private String address;
    private int inviteNum;
    /**
     * Reads the flag from either JSON key, so both answer shapes fill it.
     */
    @SerializedName(value = "isFirstRegister", alternate = {"firstRegister"})
    private boolean isFirstRegister;
    private boolean isThirdPartyLogin;

    /**
     * null for empty or non-JSON input.
     */
    public static Account objectFromData(String str) {
        try {
            return new Gson().fromJson(str, Account.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isSuccess() { return success; }
    public String getMsg() { return msg; }
    public int getUid() { return uid; }
    public int getuType() { return uType; }
    public String getMobile() { return mobile; }
    public String getNickName() { return nickName; }
    public int getScores() { return scores; }
    public void setScores(int scores) { this.scores = scores; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public void setAddress(String address) { this.address = address; }
    public void setInviteNum(int inviteNum) { this.inviteNum = inviteNum; }
    public boolean isFirstRegister() { return isFirstRegister; }
    public boolean isIsThirdPartyLogin() { return isThirdPartyLogin; }
    /**
     * Lets the caller record a third-party login on the parsed object.
     */
    public void setIsThirdPartyLogin(boolean isThirdPartyLogin) { this.isThirdPartyLogin = isThirdPartyLogin; }
}
