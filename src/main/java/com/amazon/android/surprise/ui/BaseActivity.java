/*
 * Serves as the common parent of the app's screens. onCreate hides the title bar, registers a
 * connectivity receiver whose listener is this activity, and opens NetworkDisconnectedActivity
 * when offline, except for splash and dialog-alert subclasses; onDestroy unregisters that
 * receiver. onStart fixes the orientation by screen size, and onResume sends other screens home
 * while the cache reports a pending profile. finish plays the exit transition kept in the two
 * animation fields, which setFlowShellContentView sets to slide back and exitToHome and restart
 * set to zero.
 */
package com.amazon.android.surprise.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.ConnectionListener;
import com.amazon.android.surprise.utility.NetworkConnectionMonitor;

public abstract class BaseActivity extends FragmentActivity implements ConnectionListener {
	public static final String ACTIVITY_RESULT = "ActivityResult";
	/**
	 * Request code for a child screen; when it returns RESULT_OK, onActivityResult calls
	 * exitToHome.
	 */
	protected static final int RESULT_ID_EXIT_APP = 0xca29;

	/**
	 * Request code for a child screen: RESULT_OK restarts this screen and RESULT_CODE_FINISH
	 * closes it.
	 */
	protected static final int RESULT_ID_REFRESH_DATA = 0x1e90;
	protected static final int RESULT_CODE_FINISH = 0xefc;

	/**
	 * Set by restart on the relaunch intent; when true, setFlowShellContentView skips the slide-in
	 * transition.
	 */
	protected static final String EXTRA_ANIMATE_DISABLED = "EXTRA_ANIMATE_DISABLED";
	
	/**
	 * restart removes these two extras from the intent before reusing it, so the relaunched screen
	 * does not receive them again.
	 */
	public static final String EXTRA_REQUEST_RELATIONSHIP_CONTACT = "EXTRA_REQUEST_RELATIONSHIP_CONTACT";
	public static final String EXTRA_REQUEST_RELATIONSHIP_CATALOGID = "EXTRA_REQUEST_RELATIONSHIP_CATALOGID";

	private NetworkConnectionMonitor mNetConnectionMonitor;

	/**
	 * Enter and exit animation resources handed to overridePendingTransition in finish; 0 means no
	 * animation.
	 */
	private int mFinishAnimationIn;
	private int mFinishAnimationOut;

	/**
	 * Screen-size buckets run SMALL < NORMAL < LARGE < XLARGE, so above NORMAL and below XLARGE
	 * leaves exactly the LARGE bucket.
	 */
	public static boolean isSmallTabletSizedScreen(Context context) {
		return isTabletSizedScreen(context)
				&& (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static boolean isTabletSizedScreen(Context context) {
		// True for LARGE and XLARGE; an undefined, small or normal size bucket gives false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	/**
	 * Sets the default screen orientation based on device type.
	 */
	public static void setDefaultScreenOrientation(Context context, Activity activity) {
		// Tablets get landscape, and above Froyo either landscape side may follow the sensor;
		// phones are fixed to portrait.
		if (isTabletSizedScreen(context)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);					
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Register a connection monitor listening for network connection events.
	 */
	private void setupReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is kept in a field so that onDestroy can unregister the same instance.
		mNetConnectionMonitor = new NetworkConnectionMonitor();
		registerReceiver(mNetConnectionMonitor, intentFilter);
		mNetConnectionMonitor.setConnectionListener(this);
	}

	protected void exitToHome() {
		// Zeroing both animations makes the finish below close this screen with no transition.
		setFinishAnimationIn(0);
		setFinishAnimationOut(0);
		
		Intent i = new Intent(this, SplashActivity.class);

		// CLEAR_TOP removes the activities above an existing SplashActivity in the task and brings
		// it to the front.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		i.putExtra("EXIT", true);
		startActivity(i);
		// close current activity
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(mFinishAnimationIn, mFinishAnimationOut);
	}

	public void hideSoftKeyboard(View view) {
		// With a null view the focused view is used; if nothing has focus, the keyboard is left as
		// it is.
		if (view == null) {
			view = getCurrentFocus();
		}
		if (view != null) {
			InputMethodManager inputMany = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMany.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	protected boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives false, and a network that is still connecting counts as
		// connected.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
	
	public boolean isLandscapeOrientation() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public boolean isSmallTabletSizedScreen() {
		return isSmallTabletSizedScreen(this);
	}

	public boolean isTabletSizedScreen() {
		return isTabletSizedScreen(this);
	}

	protected boolean isValidEmailAddress(String email) {
		// A null address is rejected; anything else must match the whole email pattern.
		if (email == null) return false;
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_ID_EXIT_APP:
			if (resultCode == Activity.RESULT_OK) {
				exitToHome();
			}
			break;
		case RESULT_ID_REFRESH_DATA:
			if (resultCode == Activity.RESULT_OK) {
				restart();
			} else if (resultCode == RESULT_CODE_FINISH) {
				this.finish();
			}
			break;
		// Subclasses call this first and then handle their own codes, such as the contact picker's
		// code 1.
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onConnection() {
		// do nothing
	}

	/**
	 * The support library's FragmentActivity builds layout &lt;fragment&gt; tags only in the
	 * three-argument onCreateView; the platform sends them through this four-argument form to its
	 * own fragments, so they are handed on (HomeFragment in activity_home).
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onConnectionLost() {
		startActivity(new Intent(this, NetworkDisconnectedActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before any content is set, so subclasses have to call
		// super.onCreate before setting their layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupReceiver();

		// This only opens the disconnected screen; the subclass's onCreate still runs, and the
		// delivery screens check isConnected again and return early.
		if (!isConnected()) {
			if (this instanceof DialogAlertBase) {
				// do nothing
			} else if (this instanceof SplashActivity) {
				// do nothing
			} else {
				startActivity(new Intent(this, NetworkDisconnectedActivity.class));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetConnectionMonitor);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (this instanceof SplashActivity) {
			// On splash screen, do nothing
		} else if (this instanceof DialogAlertBase) {
			// On error dialog alert
		} else if (SurpriseCache.getInstance().isProfilePending()) {
			exitToHome();
		}
	}

	@Override
	protected void onStart() {
		// Orientation is requested before super.onStart, so the screen starts in the chosen
		// orientation.
		setDefaultScreenOrientation(getApplicationContext(), this);
		super.onStart();
	}

	protected void restart() {
		this.getIntent().removeExtra(EXTRA_REQUEST_RELATIONSHIP_CONTACT);
		this.getIntent().removeExtra(EXTRA_REQUEST_RELATIONSHIP_CATALOGID);
		setFinishAnimationIn(0);
		setFinishAnimationOut(0);
		// The same intent, now without the removed extras, relaunches this activity; the extra
		// added below makes the new instance skip the slide-in.
		Intent intent = getIntent();
		intent.putExtra(EXTRA_ANIMATE_DISABLED, true);
		this.finish();
		startActivity(intent);
	}

	protected void setFinishAnimationIn(int finishAnimationIn) {
		mFinishAnimationIn = finishAnimationIn;
	}

	protected void setFinishAnimationOut(int finishAnimationOut) {
		mFinishAnimationOut = finishAnimationOut;
	}

	protected void setFlowShellContentView(int layoutId, String heading) {
		// Disable in animation if EXTRA_ANIMATE_DISABLED is set to true
		if (!getIntent().getBooleanExtra(EXTRA_ANIMATE_DISABLED, false)) {
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		// Leaving this screen later slides it back the way it came in.
		setFinishAnimationIn(R.anim.slide_in_left);
		setFinishAnimationOut(R.anim.slide_out_right);

		setContentView(R.layout.activity_flow_shell);

		ViewGroup contentPane = (ViewGroup) findViewById(R.id.content_pane);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(layoutId, contentPane);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(heading);
		findViewById(R.id.cancel_button).setOnClickListener(new BaseBackListener(this));
		
		findViewById(R.id.grab_bar).setOnTouchListener(new BackPressHandler(this, this));
	}

	protected void showError(final String error, final int errorCode) {
		showError(error, false, errorCode);
	}

	protected void showError(String error, boolean isGoHome, int errorCode) {
		// The user sees only the generic message with the code filled in; error text goes to the
		// log. For example, code 500 shows the generic error containing 500.
		String friendlyError = String.format(this.getString(R.string.generic_error), errorCode);
		// Error code 700 is not shown to the user
		if (errorCode != 700) {
			Log.e("Error", error, null);
			DialogAlertActivity.show(this, getString(R.string.alert), friendlyError, isGoHome);
		}
	}
}
