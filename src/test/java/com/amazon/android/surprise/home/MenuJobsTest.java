/*
 * Tests the screens reached from Home's tray: About, Send Feedback and the tutorial, on phone and
 * on tablet layouts. Each test reaches Home with HomeTestBase.home and opens the screen with
 * tray(). The phone About screen opens one web page per button, while the tablet About screen
 * reloads one shared web view. Feedback is checked on the server's record for the signed-in token,
 * and the server is stopped within a test to force a failed send.
 */
package com.amazon.android.surprise.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.ui.*;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** About, send feedback and the tutorial, each opened from Home's tray. */
public class MenuJobsTest extends HomeTestBase {

    @Test
    public void aboutButtonsOpenTheirPagesWithTheirTitles() throws Exception {
        Activity about = tray(home(), R.id.menu_about, AboutActivityPhone.class);
        // buttons and urls are parallel arrays. The button at index i must open the page whose URL
        // is the string resource at index i.
        int[] buttons = {R.id.about_terms_conditions, R.id.about_gift_card_terms_conditions, R.id.about_privacy_policy,
                R.id.about_third_party_licences, R.id.about_custom_content_service_terms};
        int[] urls = {R.string.TERMS_CONDITIONS_FEED, R.string.TERMS_CONDITIONS_GIFT_CARD_FEED, R.string.PRIVACY_POLICY_FEED,
                R.string.THIRD_PARTY_LICENCES_FEED, R.string.CUSTOM_CONTENT_SERVICE_TERMS_FEED};
        for (int i = 0; i < buttons.length; i++) {
            Activity page = StartDriver.open(click(about, buttons[i], AboutPhoneWebActivity.class));
            // Each page takes the label of the button that opened it as its title.
            assertEquals(((TextView) about.findViewById(buttons[i])).getText(),
                    ((TextView) page.findViewById(R.id.dialog_title)).getText());
            assertEquals(about.getString(urls[i]), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            // Cancel closes the page, so the next loop step starts again from the About screen.
            page.findViewById(R.id.cancel).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletAboutTabsShareOneWebView() throws Exception {
        Activity about = tray(home(), R.id.menu_about, AboutActivityTablet.class);
        WebView web = (WebView) about.findViewById(R.id.web_view);
        // The tablet screen opens on the terms feed without any click.
        assertEquals(about.getString(R.string.TERMS_CONDITIONS_FEED), shadowOf(web).getLastLoadedUrl());
        about.findViewById(R.id.about_privacy_policy).performClick();
        assertEquals(about.getString(R.string.PRIVACY_POLICY_FEED), shadowOf(web).getLastLoadedUrl());
        // Only the marker of the selected tab is visible. The terms marker turns INVISIBLE rather
        // than GONE.
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_privacy_policy_marker).getVisibility());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.about_terms_conditions_marker).getVisibility());
    }

    @Test
    public void phoneFeedbackReachesTheBackendAndRateOpensTheStore() throws Exception {
        Activity feedback = tray(home(), R.id.menu_send_feedback, SendFeedbackActivityPhone.class);
        // The rate button opens a store listing by URI, which names no activity class, so no
        // expected class is passed.
        Intent store = click(feedback, R.id.feedback_rate_app_button, null);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.amazon.android.surprise"), store.getData());

        Activity input = StartDriver.open(click(feedback, R.id.feedback_give_feedback_button, SendFeedbackInputActivity.class));
        input.findViewById(R.id.send_button).performClick();
        // Sending empty input only shows a toast, and the screen stays open.
        assertEquals(input.getString(R.string.feedback_none_entered), ShadowToast.getTextOfLatestToast());

        ((TextView) input.findViewById(R.id.input)).setText("Lovely cards");
        input.findViewById(R.id.send_button).performClick();
        // Three seconds of driven time let the request finish. After that the success toast shows,
        // the screen closes and the server holds exactly this one entry.
        StartDriver.run(3000);
        assertEquals(input.getString(R.string.feedback_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(input.isFinishing());
        assertEquals("[Lovely cards]", server.user(token()).feedback.toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletFeedbackClearsOnSuccessAndKeepsTheTextOnAFailedRequest() throws Exception {
        Activity feedback = tray(home(), R.id.menu_send_feedback, SendFeedbackActivityTablet.class);
        TextView input = (TextView) feedback.findViewById(R.id.input);
        input.setText("Great");
        feedback.findViewById(R.id.send_button).performClick();
        StartDriver.run(3000);
        // The tablet screen stays open and clears the field once the send has succeeded.
        assertEquals("", input.getText().toString());
        assertEquals("[Great]", server.user(token()).feedback.toString());

        // With the server down the send fails. An alert starts and the typed text is kept, and the
        // server is restarted in finally.
        server.stop();
        try {
            input.setText("Lost");
            feedback.findViewById(R.id.send_button).performClick();
            Intent alert = StartDriver.next(feedback, 5000);
            assertEquals(DialogAlertActivity.class.getName(), alert.getComponent().getClassName());
            assertEquals("Lost", input.getText().toString());
        } finally {
            server = new BackendServer().start(8765);
        }
    }

    @Test
    public void tutorialFromTheMenuShowsItsPagesWithoutSignIn() throws Exception {
        TutorialActivity tutorial = (TutorialActivity) tray(home(), R.id.menu_tutorial, TutorialActivity.class);
        // Opened from the menu, the tutorial hides sign-in and shows the tray button instead.
        assertEquals(View.GONE, tutorial.findViewById(R.id.signin).getVisibility());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.tray_button).getVisibility());
        TextView caption = (TextView) tutorial.findViewById(R.id.detailsText);
        assertEquals(tutorial.getString(R.string.tutorial_1), caption.getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tutorial.findViewById(R.id.viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        // The pager jumps to its sixth and last page without animation. The test then calls the
        // idle scroll-state callback itself, and the caption shows the sixth text.
        pager.setCurrentItem(5, false);
        tutorial.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        assertEquals(tutorial.getString(R.string.tutorial_6), caption.getText().toString());
    }
}
