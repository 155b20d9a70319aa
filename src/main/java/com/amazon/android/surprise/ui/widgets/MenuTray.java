/*
 * Builds a slide-out menu for each activity around a shared layout. The constructor places the
 * screen's own layout in the content container, sizes the tray, wires the open and close buttons
 * and gives each menu entry a MenuItemClickListener bound to a section and a target activity. The
 * static current section is shared by all instances: MenuNavigation updates it before starting the
 * next activity, whose MenuTray then highlights that entry. The constructor must run once the
 * activity's content view holds the menu root, tray, content, button and item ids, since each
 * lookup is cast and used without a null check.
 */
package com.amazon.android.surprise.ui.widgets;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.android.surprise.BaseApplication;
import com.amazon.android.surprise.R;
import com.amazon.android.surprise.ui.AboutActivityPhone;
import com.amazon.android.surprise.ui.AboutActivityTablet;
import com.amazon.android.surprise.ui.BaseActivity;
import com.amazon.android.surprise.ui.FamilyAndFriendsActivity;
import com.amazon.android.surprise.ui.HomeActivity;
import com.amazon.android.surprise.ui.SendFeedbackActivityPhone;
import com.amazon.android.surprise.ui.SendFeedbackActivityTablet;
import com.amazon.android.surprise.ui.SettingsActivity;
import com.amazon.android.surprise.ui.TutorialActivity;
import com.amazon.android.surprise.ui.YourOccasionsActivity;
import com.amazon.android.surprise.ui.YourSurprisesActivity;
import com.dallaza.font.ScreenUtil;

// A sliding tray menu
public final class MenuTray {
  
  private TextView occasionsButton;
  private TextView surprisesButton;
  private TextView feedbackButton;
  private TextView homeButton;
  private TextView familyFriendsButton;
  private TextView settingsButton;
  private TextView tutorialButton;
  private TextView aboutButton;
  
  ImageButton trayCloseButton;
  private LinearLayout contentContainer;
  /**
   * This is package-visible so that MenuNavigation can start the target activity from it and then
   * finish it.
   */
  Activity activity;
  private int layoutResId;
  /**
   * The click listeners read this to set the navigation listener and to toggle or close the tray.
   */
  TrayViewGroup trayView;
  private ImageView trayButton;
  
  /**
   * Because this is static, the highlighted entry carries across activities. It starts at HOME,
   * and this class changes it only through setCurrentSection.
   */
  private static MenuSection currentSection = MenuSection.HOME;
  
  public static MenuSection getCurrentSection() {
    return currentSection;
  }

  public static void setCurrentSection(final MenuSection section) {
    currentSection = section;
  }

  public MenuTray (final Activity activity, final int layoutResId) {
    this.activity = activity;
    this.layoutResId = layoutResId;
    
    // Handle general menu initializations
    this.activity.overridePendingTransition(0,0);
    final LayoutInflater inflator = this.activity.getLayoutInflater();
    trayView = (TrayViewGroup) activity.findViewById(R.id.menu_main_root);
    contentContainer = (LinearLayout) activity.findViewById(R.id.activity_content);
    // The container's existing children are removed first, so the screen layout placed below is
    // the container's only child.
    contentContainer.removeAllViews();
    // Inflated against the container, so the screen's root keeps its layout_ attributes.
    contentContainer.addView(inflator.inflate(this.layoutResId, contentContainer, false));
    final ScrollView trayLayout = (ScrollView) activity.findViewById(R.id.menu_tray);
    // The tray's width comes from TrayViewGroup and its height fills the parent. LinearLayout
    // params are used because the tray's parent is expected to be a LinearLayout.
    trayLayout.setLayoutParams(new LinearLayout.LayoutParams(trayView.getTrayWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
    
    trayButton = (ImageView) activity.findViewById(R.id.tray_button);      
    // On screens that are not large, the menu button's image is swapped for icon_menu; large
    // screens keep the image set in the layout.
    if (!ScreenUtil.isLargeScreen(BaseApplication.getInstance())) {
      trayButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_menu));
    }
    trayButton.setOnClickListener(new TrayOpenListener(this));
    
    trayCloseButton = (ImageButton) activity.findViewById(R.id.tray_close_button);
    trayCloseButton.setOnClickListener(new TrayCloseListener(this));
            
  // Only applies to larger screen devices
    final RelativeLayout mainTray = (RelativeLayout) activity.findViewById(R.id.main_tray);
    if (ScreenUtil.isLargeScreen(BaseApplication.getInstance())) {
      // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
      // setBackgroundDrawable. setActiveButtonStyle repeats the same split.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        mainTray.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background));
        trayLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background));
      } else {
        mainTray.setBackground(activity.getResources().getDrawable(R.drawable.background));
        trayLayout.setBackground(activity.getResources().getDrawable(R.drawable.background));
      }
    }

    homeButton = (TextView) activity.findViewById(R.id.menu_home);
    homeButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.HOME, HomeActivity.class));
    occasionsButton = (TextView) activity.findViewById(R.id.your_occasions);
    occasionsButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.OCCASIONS, YourOccasionsActivity.class));
    surprisesButton = (TextView) activity.findViewById(R.id.your_surprises);
    surprisesButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.SURPRISES, YourSurprisesActivity.class));
    familyFriendsButton = (TextView) activity.findViewById(R.id.menu_family_friends);
    familyFriendsButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.FNF, FamilyAndFriendsActivity.class));
    settingsButton = (TextView) activity.findViewById(R.id.menu_settings);
    settingsButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.SETTINGS, SettingsActivity.class));
    
    tutorialButton = (TextView) activity.findViewById(R.id.menu_tutorial);
    tutorialButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.TUTORIAL, TutorialActivity.class));
        
    feedbackButton = (TextView) activity.findViewById(R.id.menu_send_feedback);   
    aboutButton = (TextView) activity.findViewById(R.id.menu_about);

    // The feedback and about entries choose tablet or phone activities here, using BaseActivity's
    // tablet check rather than ScreenUtil's large-screen check used elsewhere in this class.
    if (BaseActivity.isTabletSizedScreen(this.activity)) {
      feedbackButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.FEEDBACK, SendFeedbackActivityTablet.class));
      aboutButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.TNC, AboutActivityTablet.class));
    } else {
      feedbackButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.FEEDBACK, SendFeedbackActivityPhone.class));
      aboutButton.setOnClickListener(new MenuItemClickListener (this, MenuSection.TNC, AboutActivityPhone.class));
    }
    
    final Resources resources = activity.getResources();
    // Only the current section's entry gets an active background. Home, at the top, and about, at
    // the bottom, use their own drawables, while the other entries share menu_button_active. For
    // example, after a tap on Settings, the new screen's tray highlights settingsButton.
    if (currentSection == MenuSection.HOME) {
      setActiveButtonStyle(homeButton, resources.getDrawable(R.drawable.menu_top_button_active));
    } else if (currentSection == MenuSection.OCCASIONS) {
      setActiveButtonStyle(occasionsButton, resources.getDrawable(R.drawable.menu_button_active));
    } else if (currentSection == MenuSection.SURPRISES) {
      setActiveButtonStyle(surprisesButton, resources.getDrawable(R.drawable.menu_button_active));
    } else if (currentSection == MenuSection.FNF) {
      setActiveButtonStyle(familyFriendsButton, resources.getDrawable(R.drawable.menu_button_active));
    } else if (currentSection == MenuSection.SETTINGS) {
      setActiveButtonStyle(settingsButton, resources.getDrawable(R.drawable.menu_button_active));
    } else if (currentSection == MenuSection.TUTORIAL) {
      setActiveButtonStyle(tutorialButton, resources.getDrawable(R.drawable.menu_button_active));
    } else if (currentSection == MenuSection.FEEDBACK) {
      setActiveButtonStyle(feedbackButton, resources.getDrawable(R.drawable.menu_button_active));
    } else if (currentSection == MenuSection.TNC) {
      setActiveButtonStyle(aboutButton, resources.getDrawable(R.drawable.menu_bottom_button_active));
    }
  }
  
  /**
   * Sets the active background with the same API split as the constructor. It then sets a left
   * padding of 20dp on large screens or 15dp otherwise, converted to pixels, and sets the top,
   * right and bottom padding to zero.
   */
  private static void setActiveButtonStyle(final TextView button, final Drawable drawable) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      button.setBackgroundDrawable(drawable);
    } else {
      button.setBackground(drawable);
    }
    if (ScreenUtil.isLargeScreen(BaseApplication.getInstance())) {
      button.setPadding(ScreenUtil.dpToPx(BaseApplication.getInstance(), 20), 0, 0, 0);
    } else {
      button.setPadding(ScreenUtil.dpToPx(BaseApplication.getInstance(), 15), 0, 0, 0);
    }
  }
  
  public final void hideKeyboard() {
      // Hides the keyboard using the window token of the window's content view; if that view is
      // not found, nothing happens.
      final View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
      if (view != null) {
      final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
  }
  
  /**
   * This only starts the close slide. TrayToggleCallback runs the tray's listener when a slide
   * ends from the expanded state, which is how MenuNavigation comes to run after a menu tap.
   */
  public final void closeTray () {
    trayView.animateClose();    
  }

}
