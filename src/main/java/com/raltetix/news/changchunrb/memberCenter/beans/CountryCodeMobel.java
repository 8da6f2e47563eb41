/*
 * Immutable value for one country-list row, built from three comma-separated fields; it implements
 * MemberItem so it can sit in member-centre lists.
 */
package com.raltetix.news.changchunrb.memberCenter.beans;

/**
 * A country with its dialling code ("0086") and the letter it is sorted under.
 */
public class CountryCodeMobel implements MemberItem {
    private String country;
    private String code;
    private String sortLetters;

    public CountryCodeMobel(String country, String code, String sortLetters) {
        this.country = country;
        this.code = code;
        this.sortLetters = sortLetters;
    }

    public String getCountry() { return country; }
    public String getCode() { return code; }
    public String getSortLetters() { return sortLetters; }
}
