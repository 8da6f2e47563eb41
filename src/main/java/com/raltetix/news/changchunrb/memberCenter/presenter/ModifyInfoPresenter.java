/*
 * Submits edited user info through UserInfoService and passes the raw reply to ModifyInfoView,
 * hiding the loading indicator that onStart showed.
 */
package com.raltetix.news.changchunrb.memberCenter.presenter;

import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.service.UserInfoService;
import com.raltetix.news.changchunrb.memberCenter.view.ModifyInfoView;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.HashMap;

public class ModifyInfoPresenter implements RequestCallback, BasePresenter {

    private ModifyInfoView view ;

    public ModifyInfoPresenter(ModifyInfoView view) {
        this.view = view ;
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void start() {

    }

    @Override
    public void onSuccess(Object obj) {
        String result = (String) obj ;
        handleResult(result);
    }

    @Override
    public void onFailure(Object obj) {
        String result = (String) obj ;
        handleFailure(result);
    }

    public void handleResult(String result) {
        view.hideLoading();
        // Success and failure both call modifyInfo with the raw text, so the view must tell them
        // apart by its content.
        view.modifyInfo(result);
    }

    public void handleFailure(String result) {
        view.hideLoading();
        view.modifyInfo(result);
    }

    public void submitInfo(HashMap params) {
        if (params!=null){
            // Only the keys are logged; a null map is not logged but is still sent.
            LogUtil.verbose("modifyLoginInfo",""+ params.keySet());
        }

        UserInfoService.getInstance().modifyUserInfo(params, this);
    }
}
