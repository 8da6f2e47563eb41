/*
 * Shows the account's nickname and phone from two sticky EventBus events that may arrive in either
 * order. The handlers write to the text views, so registration must come after initView. A phone
 * bound through the StringEvent wins over the account's own mobile number.
 */
package com.raltetix.news.changchunrb.memberCenter.ui;

import android.content.Intent;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.common.SessionState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened after register + login or after binding a phone: shows the account and the bound phone
 * handed over as sticky events. A tap on the phone opens the change-phone screen.
 */
public class PersonalInfoActivity extends BaseActivity {

    private TextView nickNameView;
    private TextView phoneView;
    /**
     * Once set, later account events no longer overwrite the phone line.
     */
    private String boundPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.member_personal_info;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.member_personal_info_title);
    }

    @Override
    protected void initView() {
        nickNameView = (TextView) findViewById(R.id.member_info_nickname);
        phoneView = (TextView) findViewById(R.id.member_info_phone);
        phoneView.setOnClickListener(v -> startActivity(new Intent(this, NewRegisterActivity2.class).putExtra("isChangePhone", true)));
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showAccount(SessionState.AccountEvent event) {
        if (event.account != null) {
            nickNameView.setText(getString(R.string.member_info_nickname, event.account.getNickName()));
            // If the bound-phone event arrived first, the account event sets only the nickname; if
            // it arrives second, the bound phone overwrites the account's number.
            if (boundPhone == null) {
                phoneView.setText(getString(R.string.member_info_phone, event.account.getMobile()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showBoundPhone(SessionState.StringEvent event) {
        boundPhone = event.text;
        phoneView.setText(getString(R.string.member_info_phone, boundPhone));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the sticky handlers from reaching the views of a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
