package com.raltetix.news.changchunrb.memberCenter.beans;

/**
 * An entry of a member-centre choice list (e.g. a country code).
 */
public interface MemberItem {
}
