/*
 * Shows recipients as a grid built from rows. Each row is a list whose first entry is a marker
 * contact (HEADER, NOHEADER or DIVIDER), followed by up to columnCount contacts.
 * SectionRecipientFilter replaces sections, which stay empty until it publishes. An empty query
 * shows originalSections, and a non-empty one shows rows grouped from matches in allContacts.
 * getView lays each row's contacts into cells view_1 through view_<columnCount>, and tapping a
 * cell reports its contact to the listener given to setClickListener.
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

public final class SectionRecipientAdapter
  extends BaseAdapter
  implements Filterable
{
  /**
   * Rows shown for an empty query; the filter publishes this list object itself.
   */
  List<List<CompositeContact>> originalSections;
  /**
   * Flat list of every contact, searched by name when the query is non-empty.
   */
  List<CompositeContact> allContacts = new ArrayList();
  List<CompositeContact> filteredContacts = new ArrayList();
  List<List<CompositeContact>> sections = new ArrayList();
  final Object filterLock = new Object();
  private SectionRecipientFilter filter;
  OnSectionContactClickListener clickListener;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  private LayoutInflater inflater;
  /**
   * Contacts per row. The layout has to define cell ids view_1 up to this number, and the filter
   * divides by it, so it has to be at least 1.
   */
  int columnCount;
  Context context;
  
  public SectionRecipientAdapter(Context context, List<List<CompositeContact>> originalSections, List<CompositeContact> allContacts, int columnCount)
  {
    this.context = context;
    this.originalSections = originalSections;
    this.allContacts = allContacts;
    this.columnCount = columnCount;
    inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
    imageLoader = ImageLoader.getInstance();
  }
  
  private List<CompositeContact> getSection(int position)
  {
    return (List)sections.get(position);
  }
  
  public final void setClickListener(OnSectionContactClickListener listener)
  {
    clickListener = listener;
  }
  
  @Override
  public final int getCount()
  {
    return sections == null ? 0 : sections.size();
  }
  
  @Override
  public final android.widget.Filter getFilter()
  {
    if (filter == null) {
      filter = new SectionRecipientFilter(this, (byte)0);
    }
    return filter;
  }
  
  @Override
  public final Object getItem(int position)
  {
    return getSection(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    // Divider rows report type 0 and all other rows type 1, judged by the row's first entry.
    if (((CompositeContact)((List)sections.get(position)).get(0)).getSource() == ContactSource.DIVIDER) {
      return 0;
    }
    return 1;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    List<CompositeContact> section = getSection(position);
    CompositeContact first = (CompositeContact)section.get(0);
    View rowView;
    // A row starting with a HEADER or NOHEADER marker becomes a grid row and a DIVIDER becomes a
    // separator. Any other marker leaves rowView null for the fallback at the end.
    if ((first.getSource() != ContactSource.HEADER) && (first.getSource() != ContactSource.NOHEADER))
    {
      if (first.getSource() == ContactSource.DIVIDER) {
        rowView = inflater.inflate(R.layout.recipient_divider, null);
      } else {
        rowView = null;
      }
    }
    else
    {
      rowView = inflater.inflate(R.layout.recipient_column, null);
      TextView headerTitle = (TextView)rowView.findViewById(R.id.header_title);
      if (first.getSource() == ContactSource.HEADER) {
        headerTitle.setText(first.getName());
      } else if (first.getSource() == ContactSource.NOHEADER) {
        // INVISIBLE rather than GONE keeps the title's space, so continuation rows line up under
        // the first row.
        headerTitle.setVisibility(View.INVISIBLE);
      }
      // The first entry is the section marker; the rest fill the cells view_1 .. view_<columnCount>
      for (int column = 1; column <= columnCount; column++)
      {
        // Cells are looked up by resource name; for example, column 2 resolves the id named
        // "view_2" in this package.
        ViewGroup cell = (ViewGroup)rowView.findViewById(context.getResources().getIdentifier("view_" + column, "id", context.getPackageName()));
        // Entry 0 is the marker, so column n shows section.get(n). With columnCount 3 and a row
        // [marker, A, B], view_1 shows A, view_2 shows B and view_3 stays empty.
        if (column < section.size())
        {
          CompositeContact contact = (CompositeContact)section.get(column);
          // With a non-null root, inflate attaches recipient_row to the cell and returns the cell
          // itself. itemView is therefore the cell, and the click listener below covers the whole
          // cell.
          View itemView = inflater.inflate(R.layout.recipient_row, cell);
          TextView name = (TextView)itemView.findViewById(R.id.name);
          if (name != null) {
            name.setText(contact.getName());
          }
          TextView email = (TextView)itemView.findViewById(R.id.email);
          if (email != null) {
            email.setText(contact.getEmail());
          }
          TextView auxText = (TextView)itemView.findViewById(R.id.aux_text);
          if (auxText != null)
          {
            auxText.setVisibility(View.VISIBLE);
            if (contact.getOccasions().size() > 1) {
              auxText.setText(contact.getOccasions().size() + " " + context.getString(R.string.ff_occasion_label));
            } else if (contact.getOccasions().size() == 1) {
              Occasion occasion = (Occasion)contact.getOccasions().get(0);
              auxText.setText(occasion.getTitle() + ": " + DateUtils.formatForDisplay(occasion.getDate()));
            } else {
              auxText.setText("");
            }
          }
          ImageView thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
          if (thumbnail != null)
          {
            thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder_person_phone));
            // Friends-and-family and Facebook contacts with a photo URL load it asynchronously
            // with rounded corners. LOCAL contacts with a URL have their photo loaded on this
            // thread. Every other case keeps the placeholder.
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
                imageLoader.displayImage(photoUrl, thumbnail, displayOptions, new SectionRecipientImageListener(this, thumbnail));
              }
            }
          }
          if (itemView != null) {
            itemView.setOnClickListener(new SectionRecipientClickListener(this, contact));
          }
        }
      }
    }
    // A null rowView is replaced by an empty column layout, so getView never returns null.
    return rowView == null ? inflater.inflate(R.layout.recipient_column, null) : rowView;
  }
}
