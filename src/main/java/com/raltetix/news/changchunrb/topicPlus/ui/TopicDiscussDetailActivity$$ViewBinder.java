/*
 * Copies the detail screen's views into the activity's package-visible fields. bind finds each
 * view by resource id in the given source, casts it to the field's type and assigns it; unbind
 * sets the same eleven fields back to null. bind has to run before the activity reads any of these
 * fields, and unbind only after it has stopped using them.
 */
package com.raltetix.news.changchunrb.topicPlus.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

public class TopicDiscussDetailActivity$$ViewBinder<T extends com.raltetix.news.changchunrb.topicPlus.ui.TopicDiscussDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.topic_toolbar, "field 'topicToolbar'");
    target.topicToolbar = (Toolbar) finder.castView(view, R.id.topic_toolbar, "field 'topicToolbar'");
    view = (View) finder.findRequiredView(source, R.id.appbar_layout_topic, "field 'appbarLayoutTopic'");
    target.appbarLayoutTopic = (AppBarLayout) finder.castView(view, R.id.appbar_layout_topic, "field 'appbarLayoutTopic'");
    view = (View) finder.findRequiredView(source, R.id.img_topic_discuss_detail_top_img, "field 'imgTopicDiscussDetailTopImg'");
    target.imgTopicDiscussDetailTopImg = (ImageView) finder.castView(view, R.id.img_topic_discuss_detail_top_img, "field 'imgTopicDiscussDetailTopImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_dicuss_detail_title, "field 'tvTopicDicussDetailTitle'");
    target.tvTopicDicussDetailTitle = (TextView) finder.castView(view, R.id.tv_topic_dicuss_detail_title, "field 'tvTopicDicussDetailTitle'");
    view = (View) finder.findRequiredView(source, R.id.lv_topic_discuss_content, "field 'lvTopicDiscussContent'");
    target.lvTopicDiscussContent = (ListViewOfNews) finder.castView(view, R.id.lv_topic_discuss_content, "field 'lvTopicDiscussContent'");
    view = (View) finder.findRequiredView(source, R.id.avloadingprogressbar, "field 'avloadingprogressbar'");
    target.avloadingprogressbar = (AVLoadingIndicatorView) finder.castView(view, R.id.avloadingprogressbar, "field 'avloadingprogressbar'");
    view = (View) finder.findRequiredView(source, R.id.ll_topic_detail_back, "field 'llTopicDetailBack'");
    target.llTopicDetailBack = (LinearLayout) finder.castView(view, R.id.ll_topic_detail_back, "field 'llTopicDetailBack'");
    view = (View) finder.findRequiredView(source, R.id.edt_topic_input_topic, "field 'edtTopicInputTopic'");
    target.edtTopicInputTopic = (TextView) finder.castView(view, R.id.edt_topic_input_topic, "field 'edtTopicInputTopic'");
    view = (View) finder.findRequiredView(source, R.id.edt_topic_discuss_input_comment, "field 'edtTopicDiscussInputComment'");
    target.edtTopicDiscussInputComment = (TextView) finder.castView(view, R.id.edt_topic_discuss_input_comment, "field 'edtTopicDiscussInputComment'");
    view = (View) finder.findRequiredView(source, R.id.ll_btn_detail_share, "field 'llBtnDetailShare'");
    target.llBtnDetailShare = (LinearLayout) finder.castView(view, R.id.ll_btn_detail_share, "field 'llBtnDetailShare'");
    view = (View) finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare'");
    // No cast is needed here because the field is declared as a plain View.
    target.imgBtnDetailShare = view;
  }

  @Override
  public void unbind(T target) {
    target.topicToolbar = null;
    target.appbarLayoutTopic = null;
    target.imgTopicDiscussDetailTopImg = null;
    target.tvTopicDicussDetailTitle = null;
    target.lvTopicDiscussContent = null;
    target.avloadingprogressbar = null;
    target.llTopicDetailBack = null;
    target.edtTopicInputTopic = null;
    target.edtTopicDiscussInputComment = null;
    target.llBtnDetailShare = null;
    target.imgBtnDetailShare = null;
  }
}
