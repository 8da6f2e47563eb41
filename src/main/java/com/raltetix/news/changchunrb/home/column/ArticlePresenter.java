/*
 * Fetches one page of a column's articles over HTTP and hands the rows, the paging position and
 * the loading state to an ArticleView. loadArticles builds a getArticles query from the column
 * server, the sid resource string, cid, lastFileID and rowNumber. Its callback pulls the "list"
 * and "adv" strings out of the JSON body into a map, and ReaderHelper turns that map into article
 * rows. The view field is shared with release(), which nulls it and cancels the stored call, so
 * any callback that runs afterwards skips every view update.
 */
package com.raltetix.news.changchunrb.home.column;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.core.network.upload.HttpClient;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.home.view.ArticleView;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * load() does nothing, so callers must start each page with loadArticles themselves.
 */
public class ArticlePresenter implements BasePresenter{


    private ArticleView view;
    /**
     * Only getTopCount() is read from it, and that value is passed to ReaderHelper with the parsed
     * map.
     */
    private Column column;

    public ArticlePresenter(ArticleView view, Column column){
        this.view=view;
        this.column=column;
    }


    @Override
    public void load() {

    }
    /**
     * Handle of the most recent request; each loadArticles call overwrites it, so release()
     * cancels only the latest one.
     */
    private Call call;

    /**
     * lastFileID is the paging position the view got from setHasNextPage; the caller chooses what
     * to send for the first page.
     */
    public void loadArticles(int cid,int lastFileID,int rowNumber){
        // onStart is empty here, so showing a loading state before the request is left to the
        // caller.
        call = HttpClient.getInstance().get(buildArticlesUrl(cid,lastFileID,rowNumber), new RequestCallback() {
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
            }

            public void handleSuccess(String result) {
                String value = null;
                HashMap<String, Object> responseMap = new HashMap();
                // contains() matches the text anywhere in the body, so getString can still throw.
                // Both branches share this try, so a failure on "list" also skips "adv". A partial
                // map is still passed on; with no articles parsed the failure goes to handleFail.
                try{
                    if (!StringUtils.isEmpty(result)) {
                        if (result.contains("list")) {
                            value = new JSONObject(result).getString("list");
                            if (!StringUtils.isEmpty(value)) {
                                // version and hasMore are fixed values stored next to the raw JSON
                                // string, for the map that ReaderHelper reads.
                                responseMap.put("version", "0");
                                responseMap.put("hasMore", true);
                                responseMap.put("articles", value);
                            }
                        }
                        if (!StringUtils.isEmpty(result)) {
                            if (result.contains("adv")) {
                                value = new JSONObject(result).getString("adv");
                                if (!StringUtils.isEmpty(value)) {
                                    responseMap.put("version", "0");
                                    responseMap.put("hasMore", true);
                                    responseMap.put("adv", value);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    if (!responseMap.containsKey("articles")) {
                        handleFail(e.toString());
                        return;
                    }
                }


                // Runs even when the map is empty; the row count returned here decides the paging
                // state below.
                ArrayList<HashMap<String, String>> articles = com.raltetix.news.changchunrb.common.ReaderHelper.getColumnArticleList(responseMap, column.getTopCount());
                int size=articles.size();
                if(view!=null) {
                    int fileID = 0;
                    if (size > 0) {
                        // the last entry carrying a fileID marks the paging position
                        for (int i = size - 1; i >= 0; i--) {
                            HashMap<String, String> map = articles.get(i);
                            if (map != null && map.containsKey("fileID")) {
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // fileID, and nothing in this callback catches it.
                                fileID= Integer.parseInt(map.get("fileID"));
                                break;
                            }
                        }
                        // The threshold is a fixed 10 and does not depend on rowNumber. For
                        // example, 20 rows whose last fileID is 812 give setHasNextPage(true,
                        // 812), while 10 or fewer rows end paging with position 0.
                        if(size>10) {
                            view.setHasNextPage(true, fileID);
                        }else{
                            view.setHasNextPage(false, 0);
                        }
                    }else{

                        view.setHasNextPage(false, 0);
                    }
                    // The list is delivered even when it is empty, and only after the paging state
                    // has been set.
                    ArticlePresenter.this.view.getServiceNewListData(articles);
                    ArticlePresenter.this.view.hideLoading();
                }
            }

            // Handles both network failures and parse failures; result is either the callback's
            // object or the exception's toString text.
            public void handleFail(String result)
            {
                if(view!=null){
                    view.showError(result);
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * For example, cid 5, lastFileID 0 and rowNumber 20 give columnServer + "getArticles?" + sid +
     * "&cid=5&lastFileID=0&rowNumber=20". The sid string is inserted verbatim as the first query
     * part.
     */
    private String buildArticlesUrl(int cId, int lastFileId, int rowNumber){
        StringBuilder sb = new StringBuilder();
        sb.append(ReaderApplication.getInstace().columnServer).append("getArticles?")
                .append(ReaderApplication.getInstace().getResources().getString(R.string.sid)).append("&")
                .append("cid").append("=").append(cId).append("&")
                .append("lastFileID").append("=").append(lastFileId).append("&")
                .append("rowNumber").append("=").append(rowNumber);
        return sb.toString();
    }

    /**
     * The view is cleared before the cancel, so a response that races the cancel finds no view to
     * update.
     */
    public void release() {
        if (view!=null) {
            view = null;
        }
        if (call != null){
            call.cancel();
        }

    }
}
