/*
 * Calls ColumnRequest.loadColumns for one column id and maps its callback onto SubColumnsView.
 * Loading shows on start and is hidden before either the JSON or the error text is shown.
 */
package com.raltetix.news.changchunrb.home.column;

import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.view.SubColumnsView;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;
import com.raltetix.news.changchunrb.welcome.request.ColumnRequest;

/**
 * Loads the local column's sub-column tree (each sub-column with its own sub-columns) and hands
 * the raw JSON to the view.
 */
public class SubColumnsPresenter implements BasePresenter {
    /**
     * Held for the presenter's whole life; a callback that arrives after the screen is gone still
     * calls into it.
     */
    private SubColumnsView view;

    public SubColumnsPresenter(SubColumnsView view) {
        this.view = view;
    }

    public void loadSubColumns(String columnId) {
        ColumnRequest.getInstance().loadColumns(columnId, new RequestCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                // onComplete keeps its default, so each outcome hides the loading state itself.
                view.hideLoading();
                view.showSubColumns(result);
            }

            @Override
            public void onFailure(String result) {
                view.hideLoading();
                view.showError(result);
            }
        });
    }
}
