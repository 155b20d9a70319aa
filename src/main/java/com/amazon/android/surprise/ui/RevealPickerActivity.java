/*
 * Shows the reveal options for the surprise's catalog in a grid. On Next it uploads the surprise
 * and then creates it on the server. onCreate reads the Surprise parcel from the intent and loads
 * options from the cached profile. onClick stores the chosen option's id as the unwrap id, shows a
 * loading dialog and starts SurpriseUploader, whose result comes back in onUploadComplete. That
 * method posts the surprise JSON under request code 10, or uses a delayed success task in GORTEX.
 * onSuccess2 then sets the returned cdsId as the caption and opens checkout or order review.
 */
package com.amazon.android.surprise.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.adapter.RevealAdapter;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.analytics.MetricsHelper;
import com.amazon.android.surprise.model.Surprise;
import com.amazon.android.surprise.model.SurpriseOption;
import com.amazon.android.surprise.network.DelayedSuccessTask;
import com.amazon.android.surprise.network.Environment;
import com.amazon.android.surprise.network.HttpMethod;
import com.amazon.android.surprise.network.ResponseListener;
import com.amazon.android.surprise.network.ServerRequestTask;
import com.amazon.android.surprise.network.ServiceClient;
import com.amazon.android.surprise.network.SurpriseUploader;
import com.amazon.android.surprise.network.UploadListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RevealPickerActivity extends BaseActivity implements View.OnClickListener,
    ResponseListener, UploadListener {

  private List<SurpriseOption> revealTypes;
  private GridView revealGrid;
  private RevealAdapter revealAdapter;
  private Surprise surprise;
  private LoadingVideoDialog progressDialog;

  /**
   * Returns the position of the given option in the reveal list, or 0 if it isn't found.
   */
  private int indexOfItem(SurpriseOption item) {
    int index = 0;
    if (item != null) {
      index = 0;
      // Matches by id, not by reference. A null item, no match and the first position all give 0.
      for (SurpriseOption type : revealTypes) {
        if (type.getId().equals(item.getId())) {
          return index;
        }
        index++;
      }
    }

    return 0;
  }

  /**
   * Handles response errors
   * 
   * <p>
   * Dismisses request completion dialog and displays error message returned by network call
   * </p>
   */
  @Override
  public final void onError2(int requestCode, String error) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }

    // Only this exact server message gets the duplicate-error dialog with RevealHomeDialogListener
    // on OK; every other error goes to showError.
    if (error.equals("Customization mismatch error")) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(this.getString(R.string.duplicate_error)).setPositiveButton(
          this.getString(R.string.ok), new RevealHomeDialogListener(this));
      AlertDialog alert = builder.create();
      alert.show();
    } else {
      showError(error, requestCode);
    }
  }

  /**
   * Handles response successes
   * 
   * <p>
   * Dismisses request completion dialog and open second part of checkout flow
   * </p>
   */
  @Override
  public final void onSuccess2(int requestCode, JSONObject response) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    // Only request code 10 goes on; other codes just close the dialog.
    if (requestCode == 10) {
      String cdsId = null;
      try {
        cdsId = response.getString("cdsId");
        // surpriseId is read only to check that it is present; a missing cdsId or surpriseId
        // throws before the history is marked stale.
        response.getString("surpriseId");
        // The backend holds a new surprise: the next "Your surprises" fetches the history again.
        SurpriseCache.getInstance().markHistoryStale();
      } catch (JSONException e) {
        // Outside GORTEX a parse failure becomes an unknown error and ends here. In GORTEX it is
        // ignored, and the flow continues with whatever cdsId was read, possibly null.
        if (ServiceClient.getEnvironment() != Environment.GORTEX) {
          onError2(requestCode, this.getString(R.string.unknown_error));
          return;
        }
      }

      surprise.setCaption(cdsId);

      // A nonzero gift amount leads to checkout, except in GORTEX, where every surprise goes to
      // order review. Both screens receive the surprise under CARDDATA.
      if (surprise.getGiftAmount() != 0 && ServiceClient.getEnvironment() != Environment.GORTEX) {
        Intent checkout = new Intent(this, CheckoutActivity.class);
        checkout.putExtra("CARDDATA", surprise);
        startActivity(checkout);
      } else {
        Intent review = new Intent(this, OrderReviewActivity.class);
        review.putExtra("CARDDATA", surprise);
        startActivity(review);
      }
    }
  }

  /**
   * Handles the finished upload listener.
   * 
   * <p>
   * Sends the create surprise request, or dismisses the request completion dialog and shows an
   * error when the uploaded surprise has no request body
   * </p>
   */
  @Override
  public final void onUploadComplete(final Surprise surpriseResult) {
    // Replaces the held surprise with the uploaded result, so onSuccess2 later sets the caption on
    // this object.
    surprise = surpriseResult;

    String body = null;
    if (surprise != null) {
      body = surprise.toJson();
    }

    // A null result or null JSON ends the flow with the generic error under code 12.
    if (body == null) {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      showError(this.getString(R.string.generic_error), 12);
    } else if (ServiceClient.getEnvironment() == Environment.GORTEX) {
      // Built with request code 10, the code onSuccess2 handles.
      DelayedSuccessTask task =
          new DelayedSuccessTask(this, 10);
      task.execute(new String[0]);
    } else {
      // The endpoint comes from a string resource named CREATE_SURPRISE_ plus the environment's
      // enum name; getIdentifier returns 0 when no such resource exists.
      String path = "CREATE_SURPRISE_" + ServiceClient.getEnvironment().name();

      int requestResource =
          getResources().getIdentifier(path, "string", this.getPackageName());
      ServerRequestTask task =
          new ServerRequestTask(this, requestResource, this, HttpMethod.POST,
              10);
      task.execute(body, "");
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.next) {
      MetricsHelper.recordClickstreamRef(MetricsHelper.formatWithInt(
          indexOfItem(revealAdapter.getSelectedItem()), "gc_su_cr_rv_%d"), "ChooseReveal",
          "pageTouch");
      MetricsHelper.recordClickstreamRef("gc_su_cr_co", "ChooseReveal",
          "pageTouch");
      surprise.setUnwrapId(revealAdapter.getSelectedItem().getId());
      progressDialog = new LoadingVideoDialog(this);
      progressDialog.show();
      SurpriseUploader uploader = new SurpriseUploader();
      uploader.start(this, this, surprise);
    } else if (v.getId() == R.id.preview_button) {
      // The preview button carries its SurpriseOption as the view tag.
      SurpriseOption selectedItem = (SurpriseOption) v.getTag();
      MetricsHelper.recordClickstreamRef(MetricsHelper.formatWithInt(
          indexOfItem(selectedItem), "gc_su_cr_rv_%d_pre"), "ChooseReveal",
          "pageTouch");
      Intent i = new Intent(this, VideoPlayerActivity.class);
      i.putExtra("EXTRA_VIDEO_URL", selectedItem.getPreviewUrl());
      startActivity(i);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (SurpriseCache.getInstance().isProfilePending() || !isConnected()) {
      return;
    }

    setFlowShellContentView(R.layout.activity_reveal_picker, this.getString(R.string.reveal_title));
    Bundle extras = getIntent().getExtras();
    // The intent must carry the surprise under CARDDATA; its catalog id and gift amount are read
    // below.
    surprise = (Surprise) extras.getParcelable("CARDDATA");

    revealGrid = (GridView) findViewById(R.id.reveal_list);

    revealTypes =
        SurpriseCache.getInstance().getProfile().getOptionsForCatalog(surprise.getCatalogId());

    revealAdapter = new RevealAdapter(this, revealTypes, this);
    revealGrid.setAdapter(revealAdapter);

    TextView textView = ((TextView) findViewById(R.id.next));
    // A positive gift amount picks the continue label; zero or less picks the label without a gift
    // card.
    if (surprise.getGiftAmount() > 0) {
      textView.setText(this.getString(R.string.reveal_contiue));
    } else {
      textView.setText(this.getString(R.string.reveal_contiue_nogc));
    }

    findViewById(R.id.cancel_button).setOnClickListener(new RevealBackListener(this));
    findViewById(R.id.next).setOnClickListener(this);
  }
}
