/*
 * Plays the logo and gift animations while the app loads its config and profile, then hands over
 * to the next screen. onCreate calls fetchConfig with code 30. onSuccess2 loads the profile from
 * that reply, then shows the test login dialog in a developer environment or calls proceedToNext.
 * proceedToNext fades out at once when there is no account in production; otherwise it starts
 * SurpriseSetupTracker and reports progress through onProgress and onComplete. The gift bounce is
 * a chain of static helpers and listener objects that share the view fields set in initViews.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.network.Environment;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.network.SetupProgressListener;
import com.amazon.android.surprise.network.SurpriseSetupTracker;
import com.amazon.android.surprise.network.TrustStore;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.nineoldandroids.animation.ObjectAnimator;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements ResponseListener, SetupProgressListener {

	View text1View;
	/**
	 * Taken from EXTRA_NEXT_SCREEN; null when the launch intent has no extras or lacks that key.
	 */
	String nextScreen;
	View text2View;
	View text3View;
	/**
	 * The text view now animating; startTextCycle resets it to text1View and onConnectionLost
	 * clears its animation.
	 */
	View currentView;
	Intent nextIntent;
	ImageView giftImage;
	ImageView spurpriseByAmazonImage;
	private ImageView spurpriseMainImage;
	/**
	 * Set each time showTestLoginDialog runs, replacing any earlier dialog.
	 */
	Dialog testLoginDialog;
	View loadingContainer;
	private ProgressBar progressBar;
	/**
	 * Set by fadeOutLogo; once true, onConnection no longer starts the intro animation.
	 */
	private boolean animationStarted;

	/**
	 * ObjectAnimator.ofInt with a single value starts from the bar's current progress, so each
	 * call eases on from wherever the bar is over 500 ms.
	 */
	private void animateProgress(final int progress) {
		final ObjectAnimator animator = ObjectAnimator.ofInt(this.progressBar, "progress", new int[] { progress });
		animator.setDuration(500L);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}

	// Squashes, stretches and lifts the gift image; the amplitude shrinks as the bounce count grows.
	static void startGiftJump(final SplashActivity activity, final int bounce) {
		// With bounce 1 the squash scales X to 1.2 and Y to 0.7; with bounce 2 it scales to 1.1
		// and 0.85. The pivot is at 64.4% and 31.8% of the view, with pivot type 1 meaning
		// relative to self. The lift uses integer division: a height of 100 with bounce 1 gives
		// -16 px. bounce must not be 0, or that division throws.
		activity.giftImage.setVisibility(View.VISIBLE);
		final ScaleAnimation squash = new ScaleAnimation(1.0F, 1.0F + 0.2F / bounce, 1.0F, 1.0F - 0.3F / bounce, 1, 0.644F, 1,
				0.318F);
		squash.setDuration(125L);
		squash.setInterpolator(activity, android.R.anim.decelerate_interpolator);
		final ScaleAnimation stretch = new ScaleAnimation(1.0F + 0.2F / bounce, 1.0F - 0.3F / bounce, 1.0F - 0.3F / bounce,
				1.0F + 0.2F / bounce, 1, 0.644F, 1, 0.318F);
		stretch.setDuration(125L);
		stretch.setInterpolator(activity, android.R.anim.accelerate_interpolator);
		final AnimationSet jump = new AnimationSet(false);
		final TranslateAnimation lift = new TranslateAnimation(0.0F, 0.0F, 0.0F, activity.giftImage.getHeight() / (bounce * -6));
		lift.setDuration(125L);
		final ScaleAnimation jumpScale = new ScaleAnimation(1.0F - 0.3F / bounce, 1.0F + 0.2F / bounce, 1.0F + 0.2F / bounce,
				1.0F - 0.3F / bounce, 1, 0.644F, 1, 0.318F);
		jumpScale.setDuration(125L);
		jump.addAnimation(jumpScale);
		jump.addAnimation(lift);
		// Each listener is handed the next animation in the order squash, stretch, jump; only
		// squash is started here.
		squash.setAnimationListener(new GiftSquashListener(activity, stretch));
		stretch.setAnimationListener(new GiftStretchListener(activity, jump));
		jump.setAnimationListener(new GiftJumpListener(activity, bounce));
		activity.giftImage.startAnimation(squash);
	}

	/**
	 * Also resets the shared SurpriseCache and starts metrics. onConnection calls this again when
	 * spurpriseMainImage is still null.
	 */
	private void initViews() {
		TrustStore.initialize(this.getApplicationContext());
		TrustStore.getInstance().overrideWebViewKeystore();
		SurpriseCache.reset();
		this.spurpriseMainImage = (ImageView) this.findViewById(R.id.splash_spurprise_main);
		this.giftImage = (ImageView) this.findViewById(R.id.splash_spurprise_gift);
		this.spurpriseByAmazonImage = (ImageView) this.findViewById(R.id.splash_spurprise_by_amazon);
		this.loadingContainer = this.findViewById(R.id.loading_container);
		this.text1View = this.findViewById(R.id.text1);
		this.text2View = this.findViewById(R.id.text2);
		this.text3View = this.findViewById(R.id.text3);
		MetricsHelper.initMetrics();
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
	}

	// Brings the gift image back down from the jump to its normal size.
	static void startGiftLanding(final SplashActivity activity, final int bounce) {
		activity.giftImage.setVisibility(View.VISIBLE);
		final AnimationSet landing = new AnimationSet(false);
		// Starts at the height the jump lifted to, with the same integer division, and drops back
		// to 0 while the scale returns to 1.
		final TranslateAnimation drop = new TranslateAnimation(0.0F, 0.0F, activity.giftImage.getHeight() / (bounce * -6), 0.0F);
		drop.setDuration(125L);
		final ScaleAnimation landingScale = new ScaleAnimation(0.2F / bounce + 1.0F, 1.0F, 1.0F - 0.3F / bounce, 1.0F, 1, 0.644F, 1,
				0.318F);
		landingScale.setDuration(125L);
		landing.addAnimation(landingScale);
		landing.addAnimation(drop);
		landing.setAnimationListener(new GiftLandingListener(activity, bounce));
		activity.giftImage.startAnimation(landing);
	}

	/**
	 * Waits 1 s, fades the logo container over 1 s and keeps it hidden with fill-after;
	 * SplashNextScreenListener receives the end of the fade.
	 */
	private void fadeOutLogo() {
		this.animationStarted = true;
		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setStartOffset(1000L);
		fadeOutAnimation.setDuration(1000L);
		fadeOutAnimation.setAnimationListener(new SplashNextScreenListener(this));
		this.findViewById(R.id.splash_logo_container).startAnimation(fadeOutAnimation);
	}

	// Final squash and release of the gift image, followed by a fade-in.
	static void startGiftSettle(final SplashActivity activity, final int bounce) {
		// Same squash as startGiftJump, but the release goes straight back to normal size instead
		// of jumping; its listener is handed the fade-in.
		final ScaleAnimation squash = new ScaleAnimation(1.0F, 1.0F + 0.2F / bounce, 1.0F, 1.0F - 0.3F / bounce, 1, 0.644F, 1,
				0.318F);
		squash.setDuration(125L);
		squash.setInterpolator(activity, android.R.anim.decelerate_interpolator);
		final ScaleAnimation release = new ScaleAnimation(1.0F + 0.2F / bounce, 1.0F, 1.0F - 0.3F / bounce, 1.0F, 1, 0.644F, 1,
				0.318F);
		release.setDuration(125L);
		release.setInterpolator(activity, android.R.anim.accelerate_interpolator);
		final Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
		fadeIn.setFillAfter(true);
		squash.setAnimationListener(new GiftSettleSquashListener(activity, release));
		release.setAnimationListener(new GiftSettleReleaseListener(activity, fadeIn));
		fadeIn.setAnimationListener(new GiftFadeInListener(activity));
		activity.giftImage.startAnimation(squash);
	}

	private void proceedToNext() {
		// An account lookup that throws counts as no account.
		boolean hasAccount = false;
		try {
			hasAccount = BaseApplication.hasAccount();
		}
		catch (Exception ex) {
			SurpriseLogger.logError(ex);
		}
		// With no account in production the bar goes to 100 and the logo fades out; otherwise
		// setup starts and owns the 25 to 100 range.
		if (!hasAccount && ServiceClient.getEnvironment() == Environment.PRODUCTION) {
			this.animateProgress(100);
			this.fadeOutLogo();
		}
		else {
			this.animateProgress(25);
			new SurpriseSetupTracker().start(this, this);
		}
	}

	private void showTestLoginDialog() {
		// "layout_inflater" is the key of the LayoutInflater system service.
		final View inflate = ((LayoutInflater) this.getSystemService("layout_inflater")).inflate(R.layout.dialog_test_login, null);
		final AlertDialog.Builder view = new AlertDialog.Builder(this).setView(inflate);
		final EditText usernameText = (EditText) inflate.findViewById(R.id.username);
		final EditText passwordText = (EditText) inflate.findViewById(R.id.password);
		// LoginSubmitListener gets both fields so it can read them when OK is pressed.
		inflate.findViewById(R.id.ok_button).setOnClickListener(new LoginSubmitListener(this, usernameText, passwordText));
		(this.testLoginDialog = view.create()).show();
	}

	// Fades the current text view out and in again, starting with the first text.
	static void startTextCycle(final SplashActivity activity) {
		// The cycle starts with fadeOut after a 1 s delay; each fade's listener is handed the
		// other animation.
		activity.currentView = activity.text1View;
		final Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
		fadeIn.setFillAfter(true);
		final Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
		fadeOut.setStartOffset(1000L);
		fadeIn.setAnimationListener(new TextFadeInListener(activity, fadeOut));
		fadeOut.setAnimationListener(new TextFadeOutListener(activity, fadeIn));
		activity.currentView.startAnimation(fadeOut);
	}

	@Override
	public final void onComplete() {
		this.fadeOutLogo();
	}

	@Override
	public final void onProgress(final double progress) {
		this.animateProgress((int) Math.round(25.0 + 75.0 * progress));
	}

	@Override
	public final void onError2(final int code, final String message) {
		if (code == 2) {
			this.showTestLoginDialog();
		}
		else {
			this.showError(message, false, code);
			this.fadeOutLogo();
		}
	}

	@Override
	public final void onError(final int code, final String message, final int detail) {
		if (code == 2) {
			this.showTestLoginDialog();
		}
		else {
			this.fadeOutLogo();
		}
	}

	@Override
	public final void onSuccess2(final int code, final JSONObject jsonObject) {
		// Codes other than 2 and 30 are ignored.
		switch (code) {
		case 2:
			String string = null;
			try {
				// Any missing level in response.success.tokens.bearer leaves string null, and the
				// login dialog is shown again.
				string = jsonObject.getJSONObject("response").getJSONObject("success").getJSONObject("tokens").getJSONObject("bearer").getString("access_token");
			}
			catch (Exception ex) {
				SurpriseLogger.logError(ex);
			}
			if (string == null) {
				this.showTestLoginDialog();
			}
			else {
				ServiceClient.setServerOverride(string);
				this.proceedToNext();
			}
			break;
		case 30:
			// A profile that fails to load is sent to onError2 with the generic error text, which
			// shows it and fades out.
			if (!SurpriseCache.getInstance().loadProfile(jsonObject)) {
				this.onError2(code, this.getResources().getString(R.string.unknown_error));
			}
			else if (ServiceClient.isDeveloperEnvironment()) {
				this.showTestLoginDialog();
			}
			else {
				this.proceedToNext();
			}

		}
	}

	@Override
	public void onConnection() {
		if (!this.animationStarted) {
			final Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			fadeInAnimation.setFillAfter(true);
			fadeInAnimation.setStartOffset(1000L);
			fadeInAnimation.setDuration(1000L);
			final Animation slideInBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom_fade_in);
			slideInBottomAnimation.setFillAfter(true);
			slideInBottomAnimation.setDuration(1000L);
			final Animation slideInTopAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
			slideInTopAnimation.setFillAfter(true);
			slideInTopAnimation.setDuration(500L);
			fadeInAnimation.setAnimationListener(new SplashStartAnimationListener(this, slideInBottomAnimation));
			slideInBottomAnimation.setAnimationListener(new SplashPairListener(this, slideInTopAnimation));
			slideInTopAnimation.setAnimationListener(new SplashStepListener(this));
			// Looks up the views first if initViews has not run yet, since startAnimation needs
			// spurpriseMainImage.
			if (this.spurpriseMainImage == null) {
				this.initViews();
			}
			this.spurpriseMainImage.startAnimation(fadeInAnimation);
		}
	}

	@Override
	public void onConnectionLost() {
		super.onConnectionLost();
		if (this.spurpriseMainImage != null) {
			this.spurpriseMainImage.clearAnimation();
		}
		if (this.spurpriseByAmazonImage != null) {
			this.spurpriseByAmazonImage.clearAnimation();
		}
		if (this.giftImage != null) {
			this.giftImage.clearAnimation();
		}
		if (this.loadingContainer != null) {
			this.loadingContainer.clearAnimation();
		}
		if (this.text1View != null) {
			this.text1View.clearAnimation();
		}
		if (this.currentView != null) {
			this.currentView.clearAnimation();
		}
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// Exceptions from these four calls are only logged, and startup goes on.
		try {
			com.amazon.device.a.c_2.c("us");
			com.amazon.device.a.c_2.a("YOUR_APP_KEY");
			com.amazon.device.a.c_2.b("surprise");
			com.amazon.device.a.c_2.a(this);
		}
		catch (Exception ex) {
			SurpriseLogger.logError(ex);
		}
		this.setContentView(R.layout.activity_splash);
		// An EXIT extra finishes the activity at once, without loading anything.
		if (this.getIntent().getBooleanExtra("EXIT", false)) {
			this.finish();
		}
		else {
			final Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				this.nextScreen = extras.getString("EXTRA_NEXT_SCREEN");
			}
			this.initViews();
			// The reply comes back to onSuccess2 or onError2 with code 30.
			ServiceClient.fetchConfig(this, this, 30);
		}
	}
}
