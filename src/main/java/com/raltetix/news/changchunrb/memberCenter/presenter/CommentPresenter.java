/*
 * Loads pages of the user's comments through MemberService and passes them to a CommentView.
 * loadPage, which start calls for page 0, and loadMore set two flags before the request. The
 * response callbacks read those flags to choose between showing refreshed data and appending more.
 * onStart shows loading and reports the flags, and each response ends by hiding loading.
 * cancelRequest drops the view and cancels the stored request.
 */
package com.raltetix.news.changchunrb.memberCenter.presenter;

import android.content.Context;

import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.memberCenter.beans.MyComment;
import com.raltetix.news.changchunrb.memberCenter.service.MemberService;
import com.raltetix.news.changchunrb.memberCenter.view.CommentView;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;

public class CommentPresenter implements RequestCallback, BasePresenter {

    private static final String TAG = CommentPresenter.class.getSimpleName();
    private Context context ;
    private ReaderApplication application;
    private CommentView view ;
    private String userId ;
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    private Call request = null;
    public CommentPresenter(Context context, ReaderApplication application, CommentView view, String userId){
        this.context = context;
        this.application = application;
        this.view = view ;
        this.userId = userId ;

    }
    @Override
    public void onSuccess(Object obj) {
        String result = (String) obj;
        handleSuccess(result);
    }

    @Override
    public void onFailure(Object obj) {
        String result = (String) obj;
        handleFailure(result);
    }



    public void loadPage(int pageIndex) {
        // The flags are set before the request so that onStart and the response both see a
        // refresh.
        isRefreshing = true;
        isLoadingMore = false;
        request = MemberService.getInstance().loadMyComment(pageIndex, userId, this);
    }

    @Override
    public void start() {
        loadPage(0);
    }

    @Override
    public void onStart() {
        if(view != null){
            view.showLoading();
            view.setLoadState(isRefreshing, isLoadingMore);
        }
    }

    public void handleSuccess(String result) {

        MyComment myComment = MyComment.objectFromData(result);
        // The cast assumes getList returns an ArrayList.
        ArrayList<MyComment.ListEntity> list = (ArrayList<MyComment.ListEntity>) myComment.getList();
        if (list != null && list.size() > 0) {

            if(view!=null) {
                // a full page of 20 means more may follow
                if (list.size() == 20) {
                    view.setHasMore(true);
                } else {
                    view.setHasMore(false);
                }
            }
            // Only one of these two checks can pass, since loadPage and loadMore always set the
            // flags opposite to each other.
            if (isRefreshing && view != null) {
                view.showRefreshData(list);
            }

            if (isLoadingMore && view != null) {
                view.showMoreData(list);
            }

        } else {
            // An empty or missing list clears the view on a refresh; on a load more it appends
            // nothing and turns off further loading.
            if(view!=null) {
                if (isRefreshing) {
                    view.showRefreshData(null);
                } else if (isLoadingMore) {
                    view.showMoreData(null);
                    view.setHasMore(false);
                }
            }
        }
        if (view != null) {
            view.hideLoading();
        }

    }

    public void handleFailure(String result) {
        if (view!=null) {
            view.showError(result);
            view.hideLoading();
        }
    }

    public void loadMore(int pageIndex) {
        isRefreshing = false;
        isLoadingMore = true;
        // Page numbers are passed through unchanged; the caller tracks which page comes next.
        MemberService.getInstance().loadMyComment(pageIndex, userId, this);
    }

    public void cancelRequest() {
        if(view!=null){
            // With view null, every view call in the callbacks is skipped, so a response that
            // arrives later changes nothing on screen.
            view = null ;
        }
        if (request!=null) {
            request.cancel();
        }
    }
}
