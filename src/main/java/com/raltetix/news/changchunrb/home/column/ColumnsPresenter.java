/*
 * Loads the column list under one column id and passes it to a ServiceColumnsView. load() sends a
 * GET to the getColumns endpoint, and onStart shows loading. On success the body is parsed with
 * ColumnsResponse, and the parent column and its list are passed on only when the list is present.
 * On failure loading is hidden and two nulls are passed, so the view must treat null as no data.
 */
package com.raltetix.news.changchunrb.home.column;

import android.content.Context;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.view.ServiceColumnsView;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

public class ColumnsPresenter implements BasePresenter {

    private Context context;
    private String cid;
    private ServiceColumnsView view;

    public ColumnsPresenter(Context context, String cid,ServiceColumnsView view) {
        this.context = context;
        this.cid = cid;
        this.view = view;
    }

    @Override
    public void load() {
        requestColumns();
    }

    private void requestColumns() {

        HttpClient.getInstance().get(buildColumnsUrl(cid), new RequestCallback(){

            @Override
            public void onFailure(Object result) {
                handleFail((String) result);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onStart() {
                // Called when the request starts, so the view has to be ready before load() is
                // called.
                view.showLoading();
            }

            public void handleSuccess(String result)
            {
                LogUtil.d("getColumn", "-getServiceViewPagerNewsListColumns-result-:" + result);
                ColumnsResponse response=ColumnsResponse.objectFromData(result);
                // When the parse yields no response or no columns list, the view call is skipped
                // but loading is still hidden. Unlike handleFail, the view then gets no columns
                // callback at all.
                if(response!=null&&response.columns!=null){
                    view.getServiceViewPagerColumns(response.column,response.columns);
                }
                view.hideLoading();
            }

            public void handleFail(String result)
            {
                view.hideLoading();
                view.getServiceViewPagerColumns(null,null);
            }
        });
    }

    /**
     * 获取首页头条和栏目信息
     */
    public  String buildColumnsUrl(String cid){
        // cid is appended as given, so it must contain only characters that are valid in a URL
        // query.
        return "https://h5.news-platform.example/api/getColumns?"+ReaderApplication.getInstace().getResources().getString(R.string.sid)+"&"+"cid"+"="+cid;
    }
}
