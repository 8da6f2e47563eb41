/*
 * Inflates the drawer header and keeps its views in fields, which setAccount and updateInteraction
 * fill for a signed-in account and clearLoginInfo resets to the login prompt. setUp must run with
 * the DrawerLayout and the drawer view's id before openDrawer or closeDrawer can act, since both
 * use the layout and view it stores; isDrawerOpen reports false until then. The score line opens
 * the mall through the hosting HomeActivity, so the fragment relies on that host.
 */
package com.raltetix.news.changchunrb.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;

/**
 * Left drawer of the home screen: the account's avatar, nickname, score and interaction counts, or
 * a login entry. A tap on the header logs in; a tap on the score opens the score mall.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    public boolean refreshUserInfo = true;
    public TextView tvUserScore;
    public TextView titleNicknameLeft;
    public ImageView loginHeadLeft;
    private TextView tvInteraction;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_navigation, container, false);
        loginHeadLeft = (ImageView) view.findViewById(R.id.drawer_login_head);
        titleNicknameLeft = (TextView) view.findViewById(R.id.drawer_nickname);
        tvUserScore = (TextView) view.findViewById(R.id.drawer_user_score);
        tvInteraction = (TextView) view.findViewById(R.id.drawer_interaction);
        view.findViewById(R.id.drawer_account_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login only while the application reports no login; a signed-in user's tap
                // does nothing.
                if (!ReaderApplication.getInstace().isLogins) {
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
            }
        });
        tvUserScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer before asking HomeActivity for the mall; the cast needs that
                // activity as host.
                closeDrawer();
                ((HomeActivity) getActivity()).getMalllUrlInfo();
            }
        });
        return view;
    }

    /**
     * ucTabShow "1": the "我的" tab holds the account, so the drawer stays closed.
     */
    public void setUp(Activity activity, Toolbar toolbar, int fragmentId, DrawerLayout drawerLayout, String ucTabShow) {
        this.drawerLayout = drawerLayout;
        // fragmentId is looked up in the activity, not in this fragment's view; this view is what
        // the DrawerLayout opens and closes.
        this.fragmentContainerView = activity.findViewById(fragmentId);
        // ucTabShow "1" locks the drawer closed, so a swipe cannot open it; any other value, null
        // included, unlocks it, and "1".equals never throws on null.
        drawerLayout.setDrawerLockMode("1".equals(ucTabShow) ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp has stored a layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(fragmentContainerView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(fragmentContainerView);
    }

    public void setAccount(Account account) {
        titleNicknameLeft.setText(account.getNickName());
        // Concatenation appends the unit string to the numeric score, e.g. 80 becomes "80" plus
        // the unit.
        tvUserScore.setText(account.getScores() + getString(R.string.scoreMallUnit));
        tvUserScore.setVisibility(View.VISIBLE);
        // The default head shows while the avatar loads.
        Glide.with(this).load(account.getFaceUrl()).asBitmap().placeholder(R.drawable.me_icon_head).into(loginHeadLeft);
    }

    public void clearLoginInfo() {
        titleNicknameLeft.setText(R.string.login_left_login_name);
        tvUserScore.setVisibility(View.GONE);
        // Also hides the interaction line, which only updateInteraction shows again.
        tvInteraction.setVisibility(View.GONE);
        loginHeadLeft.setImageResource(R.drawable.me_icon_head);
    }

    public void updateInteraction(AccountBaseInfo.InteractionEntity interaction) {
        // The three counts fill the format arguments of home_drawer_interaction in this order:
        // comments, discussions, subscriptions.
        tvInteraction.setText(getString(R.string.home_drawer_interaction, interaction.commentCount, interaction.discussCount, interaction.subscribeCount));
        tvInteraction.setVisibility(View.VISIBLE);
    }
}
