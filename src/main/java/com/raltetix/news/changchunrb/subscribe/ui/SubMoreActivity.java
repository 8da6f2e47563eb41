/*
 * Lists the subscription columns under cid as tabs, with one SubSortFragmentK page per sort group,
 * and follows or unfollows a column when a page posts a request. loadSubColumns asks
 * SubMorePresenter. getSubColumnsView parses the answer into moreBean and swaps in a new pager
 * adapter, whose pages each receive the whole bean. A successful follow posts BoolEvent(true),
 * which this screen also receives, so the tabs reload after every follow, whether it was made here
 * or elsewhere.
 */
package com.raltetix.news.changchunrb.subscribe.ui;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.subscribe.bean.FolSubscribeBean;
import com.raltetix.news.changchunrb.subscribe.bean.MoreSubscribeBean;
import com.raltetix.news.changchunrb.subscribe.presenter.SubColFollowPresenter;
import com.raltetix.news.changchunrb.subscribe.presenter.SubMorePresenter;
import com.raltetix.news.changchunrb.subscribe.view.MoreSubView;
import com.raltetix.news.changchunrb.subscribe.view.SubFollowView;
import com.igexin.sdk.PushManager;
import com.raltetix.news.changchunrb.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All subscription columns of the parent column cid, one SubSortFragmentK page per sort group,
 * with a search bar that opens SearchSubActivityK. Reloads after a follow succeeded elsewhere.
 */
public class SubMoreActivity extends BaseActivity implements MoreSubView, SubFollowView {

    private String cid = "";
    private SubMorePresenter subMorePresenter;
    /**
     * Replaced by every answer. The pager adapter reads its sort groups for the page count, the
     * titles and the pages.
     */
    private MoreSubscribeBean moreBean = new MoreSubscribeBean();
    private ViewPager viewPager;

    @Override
    public void readExtras(Bundle extras) {
        // A missing cid keeps the empty string, which is then sent as is.
        if (extras != null && extras.getString("cid") != null) {
            cid = extras.getString("cid");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_more;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.sub_more_title);
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        viewPager = (ViewPager) findViewById(R.id.sub_more_vp);
        ((TabLayout) findViewById(R.id.sub_more_tabs)).setupWithViewPager(viewPager);
        findViewById(R.id.sub_more_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubMoreActivity.this, SearchSubActivityK.class);
                // The search screen gets the same parent column.
                intent.putExtra("cid", cid);
                startActivity(intent);
            }
        });
        loadSubColumns();
    }

    private void loadSubColumns() {
        if (subMorePresenter == null) {
            subMorePresenter = new SubMorePresenter(this);
        }
        // Guests send an empty uid.
        subMorePresenter.loadSubColumns(cid, getAccountInfo() != null ? getAccountInfo().getUid() + "" : "");
    }

    @Override
    public void getSubColumnsView(String str) {
        moreBean = MoreSubscribeBean.objectFromData(str);
        // A failed answer only shows its message here; the pager is still rebuilt from that bean.
        if (!moreBean.isSuccess()) {
            ToastUtils.show(this, "" + moreBean.getMsg());
        }
        int current = viewPager.getCurrentItem();
        // A new adapter makes every page take the fresh moreBean. Setting it moves the pager to
        // the first tab, so the tab that was in view is put back.
        viewPager.setAdapter(new SortPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(current);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subFreshState(SessionState.BoolEvent event) {
        // true is posted after a successful follow, including one made from this screen.
        if (event.flag) {
            loadSubColumns();
        }
    }

    /** Follow taps on the sort pages' rows, sent while this screen is in front. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subMoreAddEV(SessionState.BoolStringEvent2 event) {
        // Only the screen in front acts on the tap, even though this one stays registered while
        // stopped.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        // A guest is sent to login and the tap is dropped; it is not replayed after login.
        if (!readApp.isLogins) {
            startActivity(new Intent(this, NewLoginActivity.class));
            ToastUtils.show(this, getResources().getString(R.string.please_login));
            return;
        }
        String uid = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "";
        // event.message is passed through unchanged. A true flag sends "1" and a false one "0",
        // and the push client id travels with the request.
        new SubColFollowPresenter(this).subscribeColumn(uid, event.message, event.flag ? "1" : "0",
                PushManager.getInstance().getClientid(getApplicationContext()), new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the first cids entry counts: the loop breaks after it whether or
                        // not it succeeded, and an empty list does nothing.
                        for (FolSubscribeBean.CidsBean bean : FolSubscribeBean.objectFromData(result).getCids()) {
                            if (bean.isSuccess()) {
                                // Reloads this screen through subFreshState, along with any other
                                // BoolEvent subscriber.
                                EventBus.getDefault().post(new SessionState.BoolEvent(true));
                                ToastUtils.show(SubMoreActivity.this, "" + bean.getMsg());
                            }
                            break;
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        // Every failure shows the same fixed text, and the result string is not
                        // shown.
                        ToastUtils.show(SubMoreActivity.this, getResources().getString(R.string.sub_dy_fail));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    private class SortPagerAdapter extends FragmentStatePagerAdapter {

        SortPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Each page gets the whole bean plus the column id of its own sort group.
            args.putSerializable("submorebean", moreBean);
            args.putString("cid", cid);
            // position indexes sortSubCols, so the pages, titles and count all follow that list's
            // order.
            args.putInt("col_id", moreBean.getSortSubCols().get(position).getSortSubColum().getColumnID());
            SubSortFragmentK fragment = new SubSortFragmentK();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return moreBean.getSortSubCols().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return moreBean.getSortSubCols().get(position).getSortSubColum().getColumnName();
        }
    }
}
