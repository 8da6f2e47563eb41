/*
 * Lets the user pick a country dialling code from a string-array resource. initView parses each
 * entry into a CountryCodeMobel and hands the list and the current code to the adapter. On a tap
 * it posts the choice as a sticky event and closes. The same adapter also feeds the sticky header
 * decoration.
 */
package com.raltetix.news.changchunrb.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.memberCenter.adapter.CountryCodeAdapter;
import com.raltetix.news.changchunrb.memberCenter.beans.CountryCodeMobel;
import com.raltetix.news.changchunrb.widget.sticky.StickyHeaderDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Country list with letter headers; the chosen country goes back to the login/register screen as
 * a sticky StringPairEvent(name, code).
 */
public class CountryCodeChoiceActivity extends BaseActivity {

    private String currentCode;

    @Override
    protected int getLayoutId() {
        return R.layout.member_recycler;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.member_country_title);
    }

    @Override
    protected void initParams(Bundle extras) {
        // Defaults to "" when the opener sends no current code.
        currentCode = extras.getString("currentCode", "");
    }

    @Override
    protected void initView() {
        ArrayList<CountryCodeMobel> countries = new ArrayList<>();
        for (String entry : getResources().getStringArray(R.array.member_country_codes)) {
            // Each entry must hold at least three comma fields (name, code and sort letter), or
            // the indexing throws; a comma inside a name shifts the fields.
            String[] fields = entry.split(",");
            countries.add(new CountryCodeMobel(fields[0], fields[1], fields[2]));
        }
        final CountryCodeAdapter adapter = new CountryCodeAdapter(this, countries, currentCode);
        adapter.setOnItemClickListener(new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CountryCodeMobel country = (CountryCodeMobel) adapter.getCountry(position);
                // Sticky, so the login or register screen still receives it when it registers
                // after the post, even once this screen has finished.
                EventBus.getDefault().postSticky(new SessionState.StringPairEvent(country.getCountry(), country.getCode()));
                finish();
            }
        });
        RecyclerView recycler = (RecyclerView) findViewById(R.id.member_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new StickyHeaderDecoration(adapter));
    }
}
