package com.raltetix.news.changchunrb.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Base of the app's fragments: reads the arguments (an empty Bundle when there are none), inflates
 * getLayoutId() as rootView, then calls initView and onBindViews once the view exists. The root view
 * is kept and given again when a pager re-creates the page's view, so these run once. It keeps
 * isUserVisible (visible hint, not hidden, resumed) and calls onFirstUserVisible/onInitData the
 * first time, onUserVisible/onRefreshData later, and onUserInvisible when it is left.
 */
public abstract class BaseFragment extends Fragment implements LoadingView {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Activity mActivity;
    protected View rootView;
    protected CacheManager mCache;
    protected ReaderApplication readerApp;
    protected boolean isUserVisible;
    private boolean firstVisible = true;
    private boolean viewInitialized;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mCache = CacheManager.getInstance(context);
        readerApp = ReaderApplication.getInstace();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        readArguments(getArguments() != null ? getArguments() : new Bundle());
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewInitialized) return;
        viewInitialized = true;
        initView();
        onBindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateUserVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) updateUserVisible(isVisibleToUser && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) updateUserVisible(!hidden && getUserVisibleHint());
    }

    private void updateUserVisible(boolean visible) {
        if (visible == isUserVisible) return;
        isUserVisible = visible;
        if (!visible) {
            onUserInvisible();
        } else if (firstVisible) {
            firstVisible = false;
            onFirstUserVisible();
            onInitData();
        } else {
            onUserVisible();
            onRefreshData();
        }
    }

    protected abstract int getLayoutId();

    protected void readArguments(Bundle arguments) {
    }

    protected void initView() {
    }

    protected void onBindViews() {
    }

    protected void onFirstUserVisible() {
    }

    protected void onInitData() {
    }

    protected void onUserVisible() {
    }

    protected void onRefreshData() {
    }

    protected void onUserInvisible() {
    }

    /** The fragment's view; throws while there is none. */
    public View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        return view;
    }

    /** The logged-in account stored under cache key "login", or null. */
    public Account getAccountInfo() {
        return Account.objectFromData(mCache.getAsString("login"));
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
}
