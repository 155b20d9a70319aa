/*
 * Shows the app version, the account sign-in state, the Facebook link and the reminder choice, and
 * writes the holiday and reminder choices to the "AppPreferences" shared preferences. onCreate
 * sets the menu layout only when no profile is pending and isConnected() holds. onResume then
 * finds the views, makes this activity their listener and sends a connection-status request, whose
 * reply lands in onSuccess2 or onError2. Sign-in and Facebook state are drawn by the
 * Settings*Updater runnables on the UI thread, from the view fields and facebookConnected. The
 * view fields stay null until onResume has run.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amazon.android.surprise.AppSettings;
import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.JsonUtils;
import com.amazon.android.surprise.network.NotificationTask;
import com.amazon.android.surprise.network.RequestType;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.SocialNetworkTask;
import com.amazon.android.surprise.ui.widgets.MenuTray;
import com.amazon.android.surprise.utility.AuthHelper;
import com.amazon.android.surprise.utility.FacebookSessionHandler;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.amazon.identity.auth.device.api.Callback;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as click, checkbox, network-response and sign-in callback listener, so each
 * handler dispatches on the view id or the request code.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ResponseListener, Callback {

	private CheckBox showHolidaysCheckBox;
	private Button notifyMeButton;
	private UiLifecycleHelper uiHelper;

	private Session.StatusCallback callback;
	TextView usersNameText;
	TextView signinStatusText;
	TextView signinFacebookNameText;
	Button signinFacebookButton;
	/**
	 * Set only in onSuccess2 and read by onClick to choose between disconnect and connect; false
	 * until the first status reply arrives.
	 */
	boolean facebookConnected;
	/**
	 * Position in getReminderOptions(); it must be a valid index whenever saveReminderDays runs,
	 * because that method indexes the array with it.
	 */
	int reminderIndex = 1;

	/**
	 * Goes through runOnUiThread so it works from callbacks too; when already on the UI thread the
	 * runnable runs at once.
	 */
	private void updateSignInViews() {
		this.runOnUiThread(new SettingsSignInUpdater(this));
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing SplashActivity in the
	 * task. Clearing the tutorial flag first means the tutorial counts as not yet shown.
	 */
	public static void restartToSplash(final Context context) {
		AppSettings.setTutorialShown(false);
		final Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * The account name is delivered to SettingsProfileCallback, which is built with the activity.
	 */
	static void requestUserProfile(final SettingsActivity activity) {
		AuthHelper.getAmazonAccountName(activity, new SettingsProfileCallback(activity));
	}

	private void updateFacebookViews() {
		this.runOnUiThread(new SettingsFacebookUpdater(this));
	}

	/**
	 * The list order here gives reminderIndex its meaning and also orders the notify-me dialog.
	 */
	private static String[] getReminderOptions() {
		return SurpriseCache.getInstance().getProfile().getReminderTitles().toArray(new String[0]);
	}

	/**
	 * Maps reminderIndex to a title, puts it on the button, looks up that title's day offset,
	 * stores it and starts NotificationTask with it. For example, with titles [A, B] and index 1,
	 * B is shown and its offset is saved. The unboxing cast throws if the title has no entry in
	 * getReminderOffsets().
	 */
	final void saveReminderDays() {
		final String label = getReminderOptions()[this.reminderIndex];
		this.notifyMeButton.setText(label);
		final int intValue = (Integer) SurpriseCache.getInstance().getProfile().getReminderOffsets().get(label);
		final SharedPreferences.Editor edit = BaseApplication.getInstance().getApplicationContext()
				.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit();
		edit.putInt("OccasionReminderDays", intValue);
		// commit() writes synchronously, so the value is stored before NotificationTask starts.
		edit.commit();
		new NotificationTask().execute(Integer.valueOf(intValue));
	}

	/**
	 * Any failed social request closes the active Facebook session and clears its token. The
	 * message is shown for every code but 710.
	 */
	@Override
	public final void onError2(final int code, final String message) {
		final Session activeSession = Session.getActiveSession();
		if (activeSession != null) {
			activeSession.closeAndClearTokenInformation();
		}
		if (code != 710) {
			showError(message, code);
		}
	}

	/**
	 * Code 700, the status request from onResume, takes the isConnected flag. 701 sets connected,
	 * and 709, the disconnect sent from onClick, clears it. Other codes leave the state as it is,
	 * but the Facebook views are redrawn in every case.
	 */
	@Override
	public final void onSuccess2(final int code, final JSONObject jsonObject) {
		if (code == 700) {
			boolean optBoolean;
			try {
				optBoolean = JsonUtils.optBoolean(jsonObject, "isConnected");
			}
			catch (JSONException ex) {
				SurpriseLogger.logError(ex);
				optBoolean = false;
			}
			if (!optBoolean) {
				this.facebookConnected = false;
			}
			else {
				this.facebookConnected = true;
			}
		}
		else {
			if (code == 701) {
				this.facebookConnected = true;
			}
			else if (code == 709) {
				this.facebookConnected = false;
			}
		}
		updateFacebookViews();
	}

	/**
	 * The Facebook UiLifecycleHelper needs these results so that a login opened through
	 * openActiveSession can reach the session callback.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		this.uiHelper.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Only the holidays checkbox is handled: it records an on or off click and saves ShowHolidays.
	 * The listener is set before setChecked in onResume, so restoring a saved true value also
	 * comes through here.
	 */
	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
		switch (compoundButton.getId()) {
		case R.id.settings_show_holidays:
			if (isChecked) {
				MetricsHelper.recordClickstreamRef("gc_su_se_ho", "Settings", "pageTouch");
			}
			else {
				MetricsHelper.recordClickstreamRef("gc_su_se_hf", "Settings", "pageTouch");
			}
			final SharedPreferences.Editor edit = BaseApplication.getInstance().getApplicationContext()
					.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit();
			edit.putBoolean("ShowHolidays", isChecked);
			edit.commit();
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.signin:
			try {
				// With an account the button signs out; without one it opens the sign-in UI with
				// this activity as Callback, whose onSuccess redraws the sign-in views. Exceptions
				// from either path are only logged.
				if (BaseApplication.hasAccount()) {
					MetricsHelper.recordClickstreamRef("gc_su_se_so", "Settings", "pageTouch");
					AuthHelper.deregisterAccount(this);
				}
				else {
					AuthHelper.signInWithUI(this, this);
				}
			}
			catch (Exception ex) {
				SurpriseLogger.logError(ex);
			}
			return;
		case R.id.signin_facebook:
			// While linked, a disconnect is sent with reply code 709, and the local session is
			// closed at once without waiting for the reply.
			if (this.facebookConnected) {
				MetricsHelper.recordClickstreamRef("gc_su_se_fo", "Settings", "pageTouch");
				new SocialNetworkTask(this, this, RequestType.DISCONNECT_REQUEST, 709).execute();
				final Session activeSession = Session.getActiveSession();
				if (activeSession != null) {
					activeSession.closeAndClearTokenInformation();
				}
			}
			else {
				MetricsHelper.recordClickstreamRef("gc_su_se_fi", "Settings", "pageTouch");
				final Session activeSession = Session.getActiveSession();
				// A fresh active session is opened when none exists or the current one is already
				// opened or closed. Only a session that is created but not yet opened is opened
				// for read in place.
				if (activeSession == null || activeSession.isOpened() || activeSession.isClosed()) {
					Session.openActiveSession(this, true,
							FacebookSessionHandler.EXTENDED_PERMISSIONS, this.callback);
				}
				else {
					activeSession.openForRead(new Session.OpenRequest(this).setPermissions(
							FacebookSessionHandler.EXTENDED_PERMISSIONS).setCallback(
							this.callback));
				}
			}
			return;
		case R.id.settings_notify_me:
			MetricsHelper.recordClickstreamRef("gc_su_se_an", "Settings", "pageTouch");
			// The dialog lists the same titles in the same order; SettingsOptionListener receives
			// the picked item.
			final AlertDialog.Builder setItems = new AlertDialog.Builder(this).setTitle(
					R.string.settings_notify_me).setItems(
					getReminderOptions(), new SettingsOptionListener(this));
			setItems.create().show();
		}
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		// The session callback and uiHelper are created whether or not the layout is set, so
		// onActivityResult always has a helper.
		super.onCreate(bundle);
		Settings.setPlatformCompatibilityEnabled(true);
		this.callback = new SettingsSessionCallback(this);
		this.uiHelper = new UiLifecycleHelper(this, this.callback);
		// Without a profile or a connection, no content view is set here.
		if (!SurpriseCache.getInstance().isProfilePending() && this.isConnected()) {
			this.setContentView(R.layout.menu_main);
			new MenuTray(this, R.layout.activity_settings);
		}
	}

	@Override
	public void onError(final Bundle bundle) {
		this.showError("Callback Error: " + bundle.getString("value_key"), 40);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final TextView textView = (TextView) this.findViewById(R.id.version_number);
		String versionText = this.getString(R.string.menu_version);
		// If the package info can't be read, the unformatted version string is shown.
		try {
			versionText = String.format(versionText, this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName, this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
		}
		catch (Exception ex) {
			SurpriseLogger.logError(ex);
		}
		textView.setText(versionText);
		this.usersNameText = (TextView) this.findViewById(R.id.users_name);
		this.signinStatusText = (TextView) this.findViewById(R.id.signin_status);
		final Button button = (Button) this.findViewById(R.id.signin);
		button.setOnClickListener(this);
		updateSignInViews();
		// On devices whose manufacturer string matches either spelling, the sign-in button is
		// hidden but still keeps its layout space (INVISIBLE).
		if (Build.MANUFACTURER.contains("Amazon") || Build.MANUFACTURER.contains("amazon")) {
			button.setVisibility(View.INVISIBLE);
		}
		this.signinFacebookNameText = (TextView) this.findViewById(R.id.signin_facebook_name);
		this.signinFacebookButton = (Button) this.findViewById(R.id.signin_facebook);
		this.signinFacebookButton.setOnClickListener(this);
		updateFacebookViews();
		this.notifyMeButton = (Button) this.findViewById(R.id.settings_notify_me);
		this.notifyMeButton.setOnClickListener(this);
		final int occasionReminderDays = AppSettings.getOccasionReminderDays();
		String reminderLabel;
		// -1 takes the profile's default title. Any other value maps the stored day count back to
		// a title, and then to its position in the list.
		if (occasionReminderDays == -1) {
			reminderLabel = SurpriseCache.getInstance().getProfile().getDefaultReminderTitle();
		}
		else {
			reminderLabel = SurpriseCache.getInstance().getProfile().getReminderTitle(occasionReminderDays);
		}
		this.reminderIndex = SurpriseCache.getInstance().getProfile().getReminderTitles().indexOf(reminderLabel);
		// Rewrites the preference and starts NotificationTask on every resume, even when the
		// choice is unchanged.
		this.saveReminderDays();
		(this.showHolidaysCheckBox = (CheckBox) this.findViewById(R.id.settings_show_holidays)).setOnCheckedChangeListener(this);
		this.showHolidaysCheckBox.setChecked(AppSettings.isShowHolidays());
		// The reply arrives in onSuccess2 or onError2 with code 700.
		new SocialNetworkTask(this, this, RequestType.CONNECTION_STATUS, 700).execute();
	}

	@Override
	public void onSuccess(final Bundle bundle) {
		this.updateSignInViews();
	}
}
