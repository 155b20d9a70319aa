/*
 * Request code 8 loads the first history page into SurpriseCache behind a progress dialog, and
 * setUpList then binds the cached list to a TwoWayView. Scrolling to the end issues request 88
 * with the stored continuation token. Each page that arrives is appended to that same list before
 * the adapter is told to refresh. onScroll, onSuccess2 and onError2 share nextPageToken,
 * loadingInProgress and lastTotalCount to keep at most one next-page request running. Tapping an
 * item opens HistoryDetailsActivity with its ids and the touch point.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.DetailsMenuListener;
import com.amazon.android.surprise.adapter.SurpriseHistoryAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.SurpriseHistoryItem;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.ui.widgets.MenuTray;

import java.util.List;

import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * For the "Your Surprises" screen, this activity fetches history items and presents them in a grid
 * with infinite scrolling.
 */
public class YourSurprisesActivity extends BaseActivity
        implements DetailsMenuListener, ResponseListener, TwoWayView.OnScrollListener {

    private TwoWayView listView;
    private SurpriseHistoryAdapter surpriseAdapter;
    private List<SurpriseHistoryItem> surprises;
    private LoadingVideoDialog progressDialog;
    private ProgressBar loadingIndicator;

    /**
     * Hold value for fetching next page of surprise history.
     */
    private String nextPageToken;

    /**
     * Prevent multiple requests for next page of surprise history.
     */
    private boolean loadingInProgress = false;


    /**
     * Prevent multiple calls to get next page of surprise history.
     */
    private int lastTotalCount = 0;


    private void setUpList() {

        loadingIndicator = (ProgressBar) findViewById(R.id.inline_loading);
        // surprises is the list the adapter was built with, so items appended to it in onSuccess2
        // appear after notifyDataSetChanged.
        surprises = SurpriseCache.getInstance().getHistory();

        surpriseAdapter = new SurpriseHistoryAdapter(this, surprises, this);

        listView = (TwoWayView) findViewById(R.id.list);
        listView.setOnScrollListener(this);

        listView.setAdapter(surpriseAdapter);

        if (surprises == null || surprises.size() == 0) {
            findViewById(R.id.no_surprises).setVisibility(View.VISIBLE);
            findViewById(R.id.surprise_icon).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onError2(int requestCode, String error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A failed next page may be asked for again on the next scroll.
        if (requestCode == 88) {
            loadingIndicator.setVisibility(View.GONE);
            loadingInProgress = false;
            // Zero never equals a positive total, so the count that failed passes onScroll's check
            // again.
            lastTotalCount = 0;
        }
        showError(error, requestCode);
    }

    @Override
    public final void onScrollStateChanged(TwoWayView view, int scrollState) {
    }

    @Override
    public final void onScroll(TwoWayView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fetches only when a real token exists (the text "null" counts as none), the last item is
        // on screen, no request is running, and the item count changed since the last request.
        // With 20 items, 14 first visible and 6 visible, 14 + 6 = 20, so request 88 is sent and
        // lastTotalCount becomes 20. Later scroll events at 20 items do nothing until the new page
        // raises the count.
        if (nextPageToken != null
                && (!nextPageToken.equalsIgnoreCase("null"))
                && totalItemCount > 0
                && totalItemCount == firstVisibleItem + visibleItemCount
                && !loadingInProgress
                && totalItemCount != lastTotalCount) {

            //do not issue duplicate calls
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingInProgress = true;

            ServiceClient.fetchHistory(this, this, 88, nextPageToken);
            lastTotalCount = totalItemCount;
        }

    }

    @Override
    public final void onSuccess2(int requestCode, JSONObject ret) {

        List<SurpriseHistoryItem> newSurprises;

        // Request 8 is the first page: it fills the cache, stores the token, and builds the list
        // and adapter.
        if (requestCode == 8) {
            SurpriseCache.getInstance().loadHistory(ret);

            nextPageToken = SurpriseCache.parseContinuationKey(ret);

            setUpList();

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else if (requestCode == 88) {
            loadingIndicator.setVisibility(View.GONE);
            loadingInProgress = false;

            newSurprises = SurpriseCache.parseHistory(ret);

            // A token of null or "null" in this reply ends paging in onScroll.
            nextPageToken = SurpriseCache.parseContinuationKey(ret);

            for (SurpriseHistoryItem item : newSurprises) {
                surprises.add(item);
            }

            surpriseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showDetailsMenu(
            String surpriseId, String orderId, int touchAtX, int touchAtY) {

        //add clickstream reference entry
        MetricsHelper.recordClickstreamRef(
                "gc_su_ys_dl", "YourSurprises", "pageTouch");

        Intent intent = new Intent(this, HistoryDetailsActivity.class);

        intent.putExtra("SURPRISE_ID", surpriseId);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("LOCATION_X", touchAtX);
        intent.putExtra("LOCATION_Y", touchAtY);

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup stops here while the profile is pending or offline.
        if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
            return;
        }

        setContentView(R.layout.menu_main);

        new MenuTray(this, R.layout.activity_history);

        //fetch the history if it is not loaded yet
        if (SurpriseCache.getInstance().isHistoryPending()) {
            progressDialog = new LoadingVideoDialog(this);
            progressDialog.show();
            // The first request passes a null token; its reply supplies the token used for later
            // pages.
            ServiceClient.fetchHistory(this, this, 8, null);
        } else {
            // On this path nextPageToken stays null, so onScroll requests no further pages.
            setUpList();
        }
    }
}
