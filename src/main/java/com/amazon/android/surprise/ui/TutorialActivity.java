/*
 * Tutorial screen with swipeable pages, a page indicator and a caption. The caption fades out
 * while a page is dragged and fades back in with that page's text once scrolling stops. When
 * opened with the SIGNIN extra set, it shows a sign-in button. Without an account, that button
 * starts AuthHelper's sign-in UI with a TutorialAuthCallback; with one, it goes straight to the
 * next step through TutorialFinishRunnable. Without the extra, the button is hidden and the tray
 * button is shown instead.
 */
package com.amazon.android.surprise.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.ui.widgets.AutoResizeTextView;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.amazon.android.surprise.ui.widgets.PageIndicatorView;
import com.amazon.android.surprise.utility.AuthHelper;
import com.amazon.android.surprise.utility.SurpriseLogger;

public class TutorialActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    Button signinButton;
    private PageIndicatorView pageIndicator;
    private ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;
    /**
     * Starts true and is cleared in onCreate when an account already exists.
     */
    private boolean signinRequired = true;

    private boolean fromSignin;

    private AutoResizeTextView detailsText;


    final void goToNextStep() {
        // runOnUiThread lets this be called from any thread; when already on the UI thread the
        // runnable runs at once.
        runOnUiThread(new TutorialFinishRunnable(this));
    }

    private void setTrayButtonVisible(boolean visible) {

        View trayButton = findViewById(R.id.tray_button);

        // A missing tray button view is ignored rather than dereferenced.
        if (trayButton != null) {
            trayButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v)  {
        int id = v.getId();

        switch (id) {
            case R.id.signin:
                if (signinRequired) {
                    AuthHelper.signInWithUI(this, new TutorialAuthCallback(this));
                } else {
                    goToNextStep();
                }
                break;

            case R.id.surprise:
                setTrayButtonVisible(true);
                break;

            default:

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras;
        boolean isTablet;

        super.onCreate(savedInstanceState);

        // Setup stops here while the profile is pending or offline, leaving no content view.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setDefaultScreenOrientation(getApplicationContext(), this);
        setContentView(R.layout.menu_main);

        extras = getIntent().getExtras();
        if (extras != null) {
            // Absent extras leave fromSignin false, which hides the sign-in button below.
            fromSignin = extras.getBoolean("SIGNIN");
        }
        new MenuTray(this, R.layout.activity_tutorial);

        isTablet = isTabletSizedScreen(this);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicator);

        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), isTablet);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        detailsText = (AutoResizeTextView) findViewById(R.id.detailsText);

        Typeface face = Typeface
                .createFromAsset(BaseApplication.getInstance()
                        .getAssets(), "Data/fonts/CCWildWordsLowerRegular.ttf");
        detailsText.setTypeface(face);
        detailsText.setText(R.string.tutorial_1);

        signinButton = (Button) findViewById(R.id.signin);
        if (!fromSignin) {
            signinButton.setVisibility(View.GONE);
            setTrayButtonVisible(true);
        } else {
            boolean hasAccount;
            try {
                hasAccount = BaseApplication.hasAccount();
            } catch (Exception e) {
                SurpriseLogger.logError(e);
                // If the account check throws, the user is treated as having an account, so the
                // button skips sign-in and goes to the next step.
                hasAccount = true;
            }
            signinRequired = hasAccount ? false : true;

            signinButton.setText(R.string.signin);
            signinButton.setOnClickListener(this);
            setTrayButtonVisible(false);
        }


        // Setting a listener does not report the page already shown, so the indicator is set for
        // page 0 by hand.
        onPageSelected(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            if (detailsText.isShown()) {
                detailsText.startAnimation(AnimationUtils
                        .loadAnimation(this, android.R.anim.fade_out));
                detailsText.setVisibility(View.INVISIBLE);
            }
        } else if (ViewPager.SCROLL_STATE_IDLE == state) {
            // Captions are looked up by name from the 1-based page number: page index 2 reads
            // string tutorial_3. Each page needs such a string resource.
            String name = "tutorial_" + (viewPager.getCurrentItem() + 1);
            int id = getResources().getIdentifier(name, "string", getPackageName());
            detailsText.setText(id);
            detailsText.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            detailsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //do nothing
    }

    @Override
    public void onPageSelected(int arg0) {
        pageIndicator.setCurrentPage(arg0);
    }

}
