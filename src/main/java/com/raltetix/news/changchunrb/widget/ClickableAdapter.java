/*
 * Contract for adapters that return the MemberItem behind a given row position, so a tap handler
 * can read the tapped item.
 */
package com.raltetix.news.changchunrb.widget;

import com.raltetix.news.changchunrb.memberCenter.beans.MemberItem;

/**
 * An adapter whose rows can be picked: gives the item behind a tapped row.
 */
public interface ClickableAdapter {
    MemberItem getCountry(int position);
}
