/*
 * Launch screen that asks SplashPresenterImpl for the config and reacts through the SplashView
 * callbacks. loadSplashData picks the first ad valid now, shows it and schedules a hand-off to
 * HomeActivity after its pageTime; a tap on the ad hands off at once with the ad attached. goHome
 * is guarded by handedOn, so the timer and the tap can both fire while only one HomeActivity
 * starts. On an error a message is shown, and tapping it loads again; onDestroy cancels the timer
 * and detaches the presenter.
 */
package com.raltetix.news.changchunrb.welcome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;
import com.raltetix.news.changchunrb.welcome.presenter.SplashPresenterImpl;
import com.raltetix.news.changchunrb.welcome.view.SplashView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher: loads the app config through SplashPresenterImpl, shows the current splash ad for
 * its pageTime, then hands on to HomeActivity. A tap on the ad hands the ad on as well.
 */
public class SplashActivity extends AppCompatActivity implements SplashView {
    private final Handler handler = new Handler();
    private SplashPresenterImpl presenter;
    private ImageView adView;
    private View loadingView;
    private TextView messageView;
    /**
     * Set by the first goHome call; every later call returns early.
     */
    private boolean handedOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adView = (ImageView) findViewById(R.id.splash_ad);
        loadingView = findViewById(R.id.splash_loading);
        messageView = (TextView) findViewById(R.id.splash_message);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageView.setVisibility(View.GONE);
                // Tapping the error message hides it and starts a fresh load.
                loadSplash();
            }
        });
        loadSplash();
    }

    private void loadSplash() {
        // A new presenter is created on every load, and onDestroy detaches only the most recent
        // one.
        presenter = new SplashPresenterImpl(this, this);
        presenter.loadSplash();
    }

    @Override
    public void loadSplashData(ConfigResponse config) {
        final ConfigResponse.AdvEntity ad = currentAd(config);
        if (ad == null) {
            // With no valid ad there is no waiting: the screen goes home at once without an ad.
            goHome(null);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        Glide.with(this).load(ad.getImgUrl()).into(adView);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome(ad);
            }
        });
        // The timed hand-off never carries the ad; only a tap does. A pageTime of 0 or less still
        // waits 1 second, and a pageTime of 3 waits 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goHome(null);
            }
        }, Math.max(ad.getPageTime(), 1) * 1000L);
    }

    /** The first ad whose start and end times hold now. */
    private ConfigResponse.AdvEntity currentAd(ConfigResponse config) {
        if (config == null || config.getAdv() == null) {
            return null;
        }
        // The format is fixed-width with the most significant field first, so comparing the
        // strings orders them in time. Locale.CHINA fixes the formatting locale whatever the
        // device's setting.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (ConfigResponse.AdvEntity ad : config.getAdv()) {
            // Ads missing an image or either time are skipped. Both bounds are inclusive, and when
            // several ads are valid, list order decides.
            if (ad.getImgUrl() != null && ad.getStartTime() != null && ad.getEndTime() != null
                    && ad.getStartTime().compareTo(now) <= 0 && ad.getEndTime().compareTo(now) >= 0) {
                return ad;
            }
        }
        return null;
    }

    private void goHome(ConfigResponse.AdvEntity ad) {
        // isFinishing also stops a hand-off once the activity is already closing, e.g. after Back
        // was pressed.
        if (handedOn || isFinishing()) {
            return;
        }
        handedOn = true;
        Intent intent = new Intent(this, HomeActivity.class);
        // The flag is always put and the ad only when there is one, so a receiver can check the
        // flag before reading AdArticalContent.
        intent.putExtra("isHasAdArticalContent", ad != null);
        if (ad != null) {
            intent.putExtra("AdArticalContent", ad);
        }
        startActivity(intent);
        // finish removes the splash screen from the back stack, so Back from home does not return
        // here.
        finish();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        showError(getString(R.string.network_error));
    }

    @Override
    public void showError(String message) {
        // The spinner is hidden so that it and the message never show together.
        hideLoading();
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hand-off, so it cannot start HomeActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        presenter.detach();
        super.onDestroy();
    }
}
