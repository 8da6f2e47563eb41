package com.raltetix.news.changchunrb.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.comment.presenter.CommentCommitPresenter;
import com.raltetix.news.changchunrb.common.ScoreManager;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.util.DensityUtils;
import com.raltetix.news.changchunrb.util.KeyboardHelper;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.util.ToastUtils;
import com.raltetix.news.changchunrb.welcome.view.base.LoadingView;

/**
 * Base of screens with a comment box. commitBundle is the extras Bundle (the screen adds newsid,
 * sourceType, articleType and topic to it); setCommitData and showCommentComit prepare the input
 * sheet, whose send button hands the comment to commitCommentPresenterIml. Hook names of these
 * screens: getBundleExtras/parseArguments, getLayoutResId, shouldShowToolbar, getToolbarTitle,
 * initViews(Bundle) and initViewState.
 */
public abstract class CommentBaseActivity extends BaseActivity implements LoadingView {

    protected Bundle commitBundle;
    protected CommentCommitPresenter commitCommentPresenterIml;
    protected CommentSheet mMyBottomSheetDialog;
    protected KeyboardHelper softInputManagerComment;
    private Bundle savedState;
    private int parentCommentId;
    private int commitNewsId;
    private String commitTopic;
    private String commitHint;
    private boolean isReply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void readExtras(Bundle extras) {
        commitBundle = extras;
        getBundleExtras(extras);
        parseArguments(extras);
    }

    protected void getBundleExtras(Bundle extras) {
    }

    protected void parseArguments(Bundle extras) {
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean isToolbarShown() {
        return shouldShowToolbar();
    }

    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getToolbarTitle();
    }

    @Override
    protected void initViews() {
        initViews(savedState);
        initViewState();
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initViewState() {
    }

    /** After the presenter answered a submitted comment. */
    protected void onCommentSubmitted(boolean success) {
    }

    /** The comment sheet closed; true when a comment was submitted. */
    protected void onSoftInputChanged(boolean isCommitted) {
    }

    /** Reply target (0 = none), the article and topic, and the input hint. */
    public void setCommitData(int parentCommentId, int newsId, String topic, String hint) {
        this.parentCommentId = parentCommentId;
        this.commitNewsId = newsId;
        this.commitTopic = topic;
        this.commitHint = hint;
    }

    /** Prepares a new input sheet (mMyBottomSheetDialog); isReply sends the setCommitData parent. */
    public void showCommentComit(boolean isReply) {
        this.isReply = isReply;
        mMyBottomSheetDialog = new CommentSheet();
    }

    /** Called by CommentCommitPresenter with the server's answer. */
    public void commitCommentResult(boolean success, String msg) {
        if (!StringUtils.isEmpty(msg)) ToastUtils.show(mContext, msg);
        if (success) {
            Account account = getAccountInfo();
            if (readApp.isLogins && account != null) {
                ScoreManager.getInstance().commitScoreEvent("3", "" + account.getUid());
            }
            if (mMyBottomSheetDialog != null) mMyBottomSheetDialog.dismiss();
            onSoftInputChanged(true);
        }
        onCommentSubmitted(success);
    }

    private void submitComment(String content) {
        Bundle data = commitBundle != null ? commitBundle : new Bundle();
        int newsId = commitNewsId != 0 ? commitNewsId : data.getInt("newsid");
        String topic = commitTopic != null ? commitTopic : data.getString("topic");
        commitCommentPresenterIml.commitComment(newsId, isReply ? parentCommentId : 0,
                data.getInt("sourceType"), data.getInt("articleType"), topic, content);
    }

    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Score event "5" (read) for a logged-in user. */
    public void commitJifenUserBehavior(int articleId) {
        Account account = getAccountInfo();
        if (readApp.isLogins && account != null) {
            LogUtil.d(TAG, TAG + "-commitJifenUserBehavior-" + articleId);
            ScoreManager.getInstance().commitScoreEvent("5", "" + account.getUid());
        }
    }

    public void commitDataShowAnalysis(String columnFullName, String articleId) {
        LogUtil.d(TAG, TAG + "-analysis-show-" + columnFullName + "," + articleId);
    }

    public void commitDataBackAnalysis(String columnFullName, String articleId) {
        LogUtil.d(TAG, TAG + "-analysis-back-" + columnFullName + "," + articleId);
    }

    /** The comment input sheet: a text field and a send button. */
    public class CommentSheet extends BottomSheetDialog {

        private final EditText input;

        CommentSheet() {
            super(CommentBaseActivity.this);
            int pad = DensityUtils.dpToPx(CommentBaseActivity.this, 10);
            LinearLayout box = new LinearLayout(CommentBaseActivity.this);
            box.setPadding(pad, pad, pad, pad);
            input = new EditText(CommentBaseActivity.this);
            if (!StringUtils.isEmpty(commitHint)) input.setHint(commitHint);
            box.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView send = new TextView(CommentBaseActivity.this);
            send.setText(R.string.base_sure);
            send.setPadding(pad, pad, pad, pad);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = input.getText().toString().trim();
                    if (content.length() > 0) submitComment(content);
                }
            });
            box.addView(send);
            setContentView(box);
            softInputManagerComment = KeyboardHelper.create(input);
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onSoftInputChanged(false);
                }
            });
        }

        public void showDialog() {
            show();
        }
    }
}
