/*
 * Connects NewRegisterActivity2's view fields to the views in its inflated layout, and sends
 * clicks on six of those views to the activity's single onClick method. bind looks up each id
 * through the Finder, requires every view to be present, casts it to the field's type and assigns
 * it straight into the activity. unbind later sets the same eighteen fields back to null. bind
 * must run after the activity's layout exists and before any bound field is read. After unbind,
 * every field it touches is null again.
 */
package com.raltetix.news.changchunrb.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.widget.TypefaceEditText;
import com.raltetix.news.changchunrb.widget.TypefaceTextViewInCircle;

/**
 * T is limited to NewRegisterActivity2 so the generated code can assign the activity's fields
 * directly. Those fields therefore have to stay package-visible, and this class has to stay in the
 * same package.
 */
public class NewRegisterActivity2$$ViewBinder<T extends NewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This local is reused for every view that also gets a click listener, so the listener
        // goes on the same object that was just assigned to the field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.imgLeftNavagationBack, "field 'imgLeftNavagationBack' and method 'onClick'");
        target.imgLeftNavagationBack = (ImageView) finder.castView(view, R.id.imgLeftNavagationBack, "field 'imgLeftNavagationBack'");
        // ButterKnife's debouncing listener ignores a further click until the one just handled has
        // been released on the main thread, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this method forwards to the same target.onClick, which tells
                // the buttons apart by switching on the view id.
                target.onClick(p0);
            }
        });
        // Views without a click handler are cast with the generic castView, and the target type
        // comes from the field being assigned. A layout view of another class fails here at bind
        // time rather than later.
        target.layRegistPwdOne = finder.castView((View) finder.findRequiredView(source, R.id.lay_regist_pwd_one, "field 'layRegistPwdOne'"), R.id.lay_regist_pwd_one, "field 'layRegistPwdOne'");
        target.layRegistPwdTwo = finder.castView((View) finder.findRequiredView(source, R.id.lay_regist_pwd_two, "field 'layRegistPwdTwo'"), R.id.lay_regist_pwd_two, "field 'layRegistPwdTwo'");
        target.layRegistSharetoCode = finder.castView((View) finder.findRequiredView(source, R.id.lay_regist_shareto_code, "field 'layRegistSharetoCode'"), R.id.lay_regist_shareto_code, "field 'layRegistSharetoCode'");
        target.edtRegistPwdOne = finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'"), R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
        target.edtRegistPwdTwo = finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'"), R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
        target.edtRegistShareTToCode = finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_shareto_code, "field 'edtRegistShareTToCode'"), R.id.edt_regist_shareto_code, "field 'edtRegistShareTToCode'");
        // The register button gets both a field and the shared click listener, like the other five
        // clickable views.
        view = (View) finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
        target.btnRegist = (Button) finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_get_code, "field 'layoutGetCode' and method 'onClick'");
        target.layoutGetCode = (LinearLayout) finder.castView(view, R.id.layout_get_code, "field 'layoutGetCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editPhoneNum = finder.castView((View) finder.findRequiredView(source, R.id.edit_phone_num, "field 'editPhoneNum'"), R.id.edit_phone_num, "field 'editPhoneNum'");
        target.edtRegistCode = finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_code, "field 'edtRegistCode'"), R.id.edt_regist_code, "field 'edtRegistCode'");
        target.tvGetCode = finder.castView((View) finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode'"), R.id.tv_get_code, "field 'tvGetCode'");
        // The country-code label is clickable; onClick opens the country picker from it.
        view = (View) finder.findRequiredView(source, R.id.tv_login_country_code, "field 'tvLoginCountryCode' and method 'onClick'");
        target.tvLoginCountryCode = (TextView) finder.castView(view, R.id.tv_login_country_code, "field 'tvLoginCountryCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvVercodeNull = finder.castView((View) finder.findRequiredView(source, R.id.tv_vercode_get_null, "field 'tvVercodeNull'"), R.id.tv_vercode_get_null, "field 'tvVercodeNull'");
        view = (View) finder.findRequiredView(source, R.id.tv_voice_regist, "field 'tvVoiceCode' and method 'onClick'");
        target.tvVoiceCode = (TextView) finder.castView(view, R.id.tv_voice_regist, "field 'tvVoiceCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.lay_regist_pwd_show, "field 'layPwdShow' and method 'onClick'");
        target.layPwdShow = (LinearLayout) finder.castView(view, R.id.lay_regist_pwd_show, "field 'layPwdShow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivPwdShow = finder.castView((View) finder.findRequiredView(source, R.id.iv_regist_pwd_show, "field 'ivPwdShow'"), R.id.iv_regist_pwd_show, "field 'ivPwdShow'");
        target.tvRole = finder.castView((View) finder.findRequiredView(source, R.id.tv_role_regist, "field 'tvRole'"), R.id.tv_role_regist, "field 'tvRole'");
    }

    /**
     * Clears the same eighteen fields that bind assigned, so the activity no longer holds
     * references to the views.
     */
    @Override
    public void unbind(T target) {
        target.imgLeftNavagationBack = null;
        target.layRegistPwdOne = null;
        target.layRegistPwdTwo = null;
        target.layRegistSharetoCode = null;
        target.edtRegistPwdOne = null;
        target.edtRegistPwdTwo = null;
        target.edtRegistShareTToCode = null;
        target.btnRegist = null;
        target.layoutGetCode = null;
        target.editPhoneNum = null;
        target.edtRegistCode = null;
        target.tvGetCode = null;
        target.tvLoginCountryCode = null;
        target.tvVercodeNull = null;
        target.tvVoiceCode = null;
        target.layPwdShow = null;
        target.ivPwdShow = null;
        target.tvRole = null;
    }
}
