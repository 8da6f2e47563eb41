/*
 * Builds and shows a bottom-sheet dialog that holds a plain text list, and in pay-user mode fills
 * it with the nicknames of the article's payers. CommentDialogBuilder is set up through its
 * constructor and setPayUserMode. show() then inflates the layout, creates the adapter and the
 * empty view, and starts the load. PayPresenter answers through the PayCommentView methods the
 * builder implements, and those callbacks rely on the adapter and empty view that only show()
 * creates.
 */
package com.raltetix.news.changchunrb.comment.ui;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.pay.PayCommentBean;
import com.raltetix.news.changchunrb.pay.presenter.PayPresenter;
import com.raltetix.news.changchunrb.pay.view.PayCommentView;

import java.util.ArrayList;

/**
 * Bottom sheets of an article's users; in pay-user mode it lists the users who tipped it.
 */
public class CommentDialog {

    public static class CommentDialogBuilder implements PayCommentView {
        private Activity activity;
        private String articleId;
        private int peekHeight;
        private boolean payUserMode;
        private ArrayAdapter<String> adapter;
        private TextView emptyView;

        public CommentDialogBuilder(Activity activity, String articleId, int peekHeight) {
            this.activity = activity;
            this.articleId = articleId;
            this.peekHeight = peekHeight;
        }

        public CommentDialogBuilder setPayUserMode(boolean payUserMode) {
            this.payUserMode = payUserMode;
            return this;
        }

        public BottomSheetDialog show() {
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.detail_comment_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.detail_dialog_list);
            emptyView = (TextView) view.findViewById(R.id.detail_dialog_empty);
            adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
            listView.setAdapter(adapter);
            dialog.setContentView(view);
            // The bottom-sheet container is the content view's parent only after setContentView,
            // so the peek height, the height shown before the sheet is dragged up, can only be set
            // at this point.
            BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(peekHeight);
            dialog.show();
            // The load starts once the dialog is visible. Without pay-user mode nothing fills the
            // list, and the empty view keeps its layout visibility.
            if (payUserMode) new PayPresenter(this).getPayUserList(articleId, "0");
            return dialog;
        }

        @Override
        public void getArticalPayUserListView(PayCommentBean payCommentBean) {
            // Clearing first makes each answer replace the list instead of adding to it; a null
            // bean or a null list leaves the list empty.
            adapter.clear();
            if (payCommentBean != null && payCommentBean.getList() != null) {
                for (PayCommentBean.ListBean payer : payCommentBean.getList()) {
                    adapter.add(payer.getNickName());
                }
            }
            // The empty text shows only when no payer was added.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Loading and error states have no display in this dialog, so these callbacks do nothing.
         */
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
}
