/*
 * Shows recipients as a single-column list of header, divider and contact rows, narrowed by name
 * through RecipientFilter. Three lists are kept: allContacts is the full source, filteredContacts
 * is scratch space the filter fills, and contacts is what the list shows. contacts stays empty
 * until a filter run publishes results. Each contact row shows a name, an email, an occasion
 * summary and a photo. Tapping a row reports its contact to the listener given to
 * setClickListener.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.model.Occasion;
import com.amazon.android.surprise.utility.DateUtils;
import com.amazon.android.surprise.utility.GiftCardImages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class RecipientAdapter
  extends BaseAdapter
  implements Filterable
{
  private RecipientFilter filter;
  List<CompositeContact> allContacts = new ArrayList();
  List<CompositeContact> filteredContacts = new ArrayList();
  List<CompositeContact> contacts = new ArrayList();
  /**
   * Lock the filter holds while reading or replacing allContacts from its worker thread.
   */
  final Object filterLock = new Object();
  OnContactClickListener clickListener;
  private LayoutInflater inflater;
  private DisplayImageOptions displayOptions;
  private ImageLoader imageLoader;
  Context context;
  
  public RecipientAdapter(Context context, List<CompositeContact> allContacts)
  {
    this.context = context;
    this.allContacts = allContacts;
    inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    // Photos are cached in memory and on disk, and the image view is reset before each load.
    displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
    imageLoader = ImageLoader.getInstance();
  }
  
  private CompositeContact getContact(int position)
  {
    return (CompositeContact)contacts.get(position);
  }
  
  public final void setClickListener(OnContactClickListener listener)
  {
    clickListener = listener;
  }
  
  @Override
  public final int getCount()
  {
    if (contacts == null) {
      return 0;
    }
    return contacts.size();
  }
  
  @Override
  public final android.widget.Filter getFilter()
  {
    // The filter is created on first request and reused, so every query goes through the same
    // instance.
    if (filter == null) {
      filter = new RecipientFilter(this, (byte)0);
    }
    return filter;
  }
  
  @Override
  public final Object getItem(int position)
  {
    return getContact(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is ignored and each call inflates a fresh row. The row kind follows the
    // contact's source: HEADER shows its name as a title, DIVIDER a separator, and
    // FRIENDSANDFAMILY, LOCAL and FACEBOOK a full contact row.
    View rowView = null;
    CompositeContact contact = getContact(position);
    if (contact.getSource() == ContactSource.HEADER)
    {
      rowView = inflater.inflate(R.layout.recipient_header, null);
      TextView title = (TextView)rowView.findViewById(R.id.title);
      if (contact.getSource() == ContactSource.HEADER) {
        title.setText(contact.getName());
      }
    }
    else if ((contact.getSource() != ContactSource.FRIENDSANDFAMILY) && (contact.getSource() != ContactSource.LOCAL) && (contact.getSource() != ContactSource.FACEBOOK))
    {
      if (contact.getSource() == ContactSource.DIVIDER) {
        rowView = inflater.inflate(R.layout.recipient_divider, null);
      }
    }
    else
    {
      rowView = inflater.inflate(R.layout.recipient_row, null);
      TextView name = (TextView)rowView.findViewById(R.id.name);
      if (name != null) {
        name.setText(contact.getName());
      }
      TextView email = (TextView)rowView.findViewById(R.id.email);
      if (email != null) {
        email.setText(contact.getEmail());
      }
      TextView auxText = (TextView)rowView.findViewById(R.id.aux_text);
      auxText.setVisibility(View.VISIBLE);
      // Three occasions show "3 " followed by the occasion label, one occasion shows its title and
      // formatted date such as "Birthday: <date>", and none clears the text.
      if (contact.getOccasions().size() > 1) {
        auxText.setText(contact.getOccasions().size() + " " + context.getString(R.string.ff_occasion_label));
      } else if (contact.getOccasions().size() == 1) {
        Occasion occasion = (Occasion)contact.getOccasions().get(0);
        auxText.setText(occasion.getTitle() + ": " + DateUtils.formatForDisplay(occasion.getDate()));
      } else {
        auxText.setText("");
      }
      ImageView thumbnail = (ImageView)rowView.findViewById(R.id.thumbnail);
      if (thumbnail != null)
      {
        thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder_person_phone));
        // The placeholder stays unless a photo arrives. Friends-and-family and Facebook contacts
        // with a photo URL load it asynchronously and get rounded corners. A LOCAL contact with a
        // URL has its photo loaded right here on this thread and rounded.
        if ((contact.getSource() != ContactSource.FRIENDSANDFAMILY) && (contact.getSource() != ContactSource.FACEBOOK) || (contact.getPhotoUrl(context) == null))
        {
          if ((contact.getSource() == ContactSource.LOCAL) && (contact.getPhotoUrl(context) != null))
          {
            Bitmap photo = contact.loadPhoto(context);
            if (photo != null) {
              thumbnail.setImageBitmap(GiftCardImages.roundCorners(photo));
            }
          }
        }
        else
        {
          String photoUrl = contact.getPhotoUrl(context);
          if (thumbnail != null) {
            imageLoader.displayImage(photoUrl, thumbnail, displayOptions, new RecipientImageListener(this, thumbnail));
          }
        }
      }
      // The listener captures this row's contact, so a click reports it without looking the
      // position up again.
      rowView.setOnClickListener(new RecipientClickListener(this, contact));
    }
    return rowView;
  }
}
