/*
 * Covers the reveal picker, submitting a surprise and the checkout gate. Each test checks which
 * screen follows a send and what the local BackendServer stored. finishPage fakes a finished page
 * load by handing CheckoutActivity's WebViewClient a WebView with a fixed title. That lets tests
 * drive sequences of page titles and watch whether the checkout moves on. Tests share
 * SendTestBase's login and emptied surprise list, so created() holds only the current test's
 * surprises.
 */
package com.amazon.android.surprise.send;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.StartDriver;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.ui.CheckoutActivity;
import com.amazon.android.surprise.ui.HomeActivity;
import com.amazon.android.surprise.ui.OrderReviewActivity;
import com.amazon.android.surprise.ui.VideoPlayerActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 and 4: the reveal, submitting the surprise, and the checkout gate. */
public class SubmitTest extends SendTestBase {

    @Test
    public void revealOptionsFollowTheCatalogAndThePreviewPlaysFromTheStandIn() throws Exception {
        Activity date = StartDriver.open(delivery(surprise("anniversary", 0), null));
        Activity reveal = follow(click(follow(click(date, R.id.next)), R.id.next));
        GridView grid = (GridView) reveal.findViewById(R.id.reveal_list);
        // The anniversary catalog offers exactly two reveals, listed in that order.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(StartDriver.describe(reveal).contains("\"Confetti\" \"Hearts\""));

        View hearts = grid.getChildAt(1).findViewById(R.id.preview_button);
        // The preview button stays hidden until its row is selected. The child is looked up again
        // after the wait instead of reusing the earlier reference.
        assertEquals(View.INVISIBLE, hearts.getVisibility());
        grid.getChildAt(1).performClick();
        StartDriver.run(200);
        hearts = grid.getChildAt(1).findViewById(R.id.preview_button);
        assertEquals(View.VISIBLE, hearts.getVisibility());
        hearts.performClick();
        Intent preview = StartDriver.next(reveal, 2000);
        String url = preview.getStringExtra("EXTRA_VIDEO_URL");
        assertTrue(url, url.contains("/hearts_"));
        // The preview address is fetched directly to confirm the server answers 200 with a
        // video/mp4 body.
        HttpURLConnection video = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, video.getResponseCode());
        assertEquals("video/mp4", video.getContentType());

        Activity player = StartDriver.open(preview);
        VideoView view = (VideoView) player.findViewById(R.id.video_view);
        assertTrue(view.isPlaying());
        // Firing the completion listener by hand must make the player finish.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void surpriseWithoutAmountUploadsItsAssetsAndGoesToTheOrderReview() throws Exception {
        Surprise surprise = surprise("birthday", 0);
        // The photo's path goes in as the subtitle. After sending, the first asset's token must
        // retrieve bytes equal to the file's contents, proving the upload.
        File photo = new File(home.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), "a photo".getBytes(StandardCharsets.UTF_8));
        surprise.setSubtitle(photo.getPath());
        Activity next = send(surprise, "mary@example.com");
        assertTrue(next instanceof OrderReviewActivity);
        assertEquals(1, created().size());
        JSONObject stored = created().get(0);
        // Amount 0 is stored as a non-purchase. The reveal is confetti because next was pressed
        // without choosing one.
        assertTrue(stored.getBoolean("nonPurchase"));
        JSONObject card = new JSONObject(stored.getString("card"));
        assertEquals("confetti", card.getString("unwrapId"));
        JSONObject asset = card.getJSONArray("assets").getJSONObject(0);
        assertEquals("a photo", new String(server.uploaded(asset.getString("token")), StandardCharsets.UTF_8));
    }

    @Test
    public void amountGoesToACheckoutThatNeverConfirmsAndBackLeadsHome() throws Exception {
        Activity checkout = send(surprise("birthday", 25), "mary@example.com");
        assertTrue(checkout instanceof CheckoutActivity);
        JSONObject stored = created().get(0);
        assertFalse(stored.getBoolean("nonPurchase"));
        WebView web = (WebView) checkout.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // Amount 25 appears as 25.00. The recipient's e-mail is percent-encoded and the name
        // form-encoded. The URL ends with the stored cdsId.
        assertTrue(url, url.contains("?amt=25.00&rce=mary%40example.com&rcn=Mary+Major&"));
        assertTrue(url, url.endsWith("&cds=" + stored.getString("cdsId") + "&dsg=surprise"));

        // The stand-in's page, loaded twice, never reads as a placed order.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // (?s) lets the dot span newlines, so the title is extracted even from a multi-line page.
        String title = page.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        assertTrue(page.contains("25.00"));
        // Two loads with the server page's own title must neither navigate nor change the order.
        // The title view shows that title and the status stays awaiting payment.
        finishPage(checkout, title);
        finishPage(checkout, title);
        assertNull(StartDriver.next(checkout, 500));
        assertEquals(title, ((TextView) checkout.findViewById(R.id.title)).getText().toString());
        assertEquals("Awaiting payment", created().get(0).getString("status"));

        // Back asks for confirmation. Accepting opens Home with FLAG_ACTIVITY_CLEAR_TASK set.
        checkout.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = StartDriver.next(checkout, 1000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void onlyTheConfirmationPageAfterThePlaceOrderPageCountsAsPlacedAndHelpOpensTheBrowser()
            throws Exception {
        Activity checkout = send(surprise("birthday", 10), "mary@example.com");
        // The sequence page 2, Checkout, page 2 never moves on, because page 2 only counts when it
        // directly follows page 1.
        finishPage(checkout, CheckoutActivity.CHECKOUT_PAGE2_TITLE);
        finishPage(checkout, "Checkout");
        finishPage(checkout, CheckoutActivity.CHECKOUT_PAGE2_TITLE);
        assertNull(StartDriver.next(checkout, 300));
        WebViewClient client = shadowOf((WebView) checkout.findViewById(R.id.web_view)).getWebViewClient();
        for (String help : new String[] {"https://www.amazon.com/gp/aw/help/id=1",
                "https://www.amazon.com/gp/help/customer/display.html"}) {
            // Help links are intercepted: the client returns true and starts an ACTION_VIEW intent
            // for the same address.
            assertTrue(client.shouldOverrideUrlLoading(null, help));
            Intent browser = StartDriver.next(checkout, 300);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(help, browser.getDataString());
        }
        // Page 1 then page 2 is the accepted order. It opens the review and finishes the checkout.
        finishPage(checkout, CheckoutActivity.CHECKOUT_PAGE1_TITLE);
        finishPage(checkout, CheckoutActivity.CHECKOUT_PAGE2_TITLE);
        Intent review = StartDriver.next(checkout, 300);
        assertEquals(OrderReviewActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void gortexSkipsUploadCreateAndCheckout() throws Exception {
        // In GORTEX a missing photo path and a positive amount still reach the review, and nothing
        // is created on the server.
        StartDriver.setEnvironment("GORTEX");
        Surprise surprise = surprise("birthday", 25);
        surprise.setSubtitle("/no/such/photo.png");
        Activity a = send(surprise, "mary@example.com");
        assertTrue(a instanceof OrderReviewActivity);
        assertTrue(created().isEmpty());
    }

    @Test
    public void repeatedSurpriseIsRefusedAndLeadsHome() throws Exception {
        Surprise surprise = surprise("birthday", 0);
        assertTrue(send(surprise, "mary@example.com") instanceof OrderReviewActivity);
        // The same Surprise object goes through the flow again. The e-mail page is passed without
        // retyping, and the refusal dialog is awaited for up to 3 s.
        Activity date = StartDriver.open(delivery(surprise, null));
        Activity reveal = follow(click(follow(click(date, R.id.next)), R.id.next));
        click(reveal, R.id.next);
        StartDriver.run(3000);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reveal.getString(R.string.duplicate_error), shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = StartDriver.next(reveal, 1000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The refused attempt adds nothing, so the count stays at 1.
        assertEquals(1, created().size());
    }

    /** The checkout WebView's client is told a page with this title has loaded. */
    private static void finishPage(Activity checkout, final String title) {
        WebView web = (WebView) checkout.findViewById(R.id.web_view);
        WebView page = new WebView(checkout) {
            @Override
            public String getTitle() {
                return title;
            }
        };
        // The real last loaded URL is passed with the fake page, so the client sees the actual
        // address but the chosen title.
        shadowOf(web).getWebViewClient().onPageFinished(page, shadowOf(web).getLastLoadedUrl());
    }
}
