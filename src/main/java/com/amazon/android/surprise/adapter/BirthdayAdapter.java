/*
 * Backs a list where the user picks a birthday for each contact, with an instruction header as the
 * first row. getView binds each contact's name, thumbnail and a date button. The button shows the
 * stored birthday in the locale's medium date format, or a prompt when none parses. When a date
 * picker reports a choice, onDateSet stores it on selectedContact in DateUtils' string form and
 * refreshes the list. getView then parses that string back into the new button label.
 */
package com.amazon.android.surprise.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;
import com.amazon.android.surprise.utility.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class BirthdayAdapter
  extends BaseAdapter
  implements DatePickerDialog.OnDateSetListener
{
  private String instructionPart1;
  private String instructionPart2;
  /**
   * Holds the caller's list object itself, header included, and rows are read from it by position.
   */
  private List<CompositeContact> contacts = new ArrayList();
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
  /**
   * Locale-dependent medium date format taken from the context, used only for the date button
   * labels.
   */
  private Format dateFormat;
  Context context;
  View.OnClickListener clickListener;
  /**
   * Contact that onDateSet writes to; it has to be assigned before a date picker reports a date,
   * because onDateSet dereferences it directly.
   */
  CompositeContact selectedContact;
  
  public BirthdayAdapter(Context context, List<CompositeContact> contacts, String instructionPart1, String instructionPart2)
  {
    this.context = context;
    this.contacts = contacts;
    // The first row shows the instruction header
    CompositeContact header = new CompositeContact();
    header.setSource(ContactSource.HEADER);
    // Inserting at index 0 changes the caller's list too and shifts every contact down by one, so
    // position 0 is the header and getCount includes it.
    this.contacts.add(0, header);
    dateFormat = DateFormat.getMediumDateFormat(this.context);
    this.instructionPart1 = instructionPart1;
    this.instructionPart2 = instructionPart2;
  }
  
  public final void setClickListener(View.OnClickListener listener)
  {
    clickListener = listener;
  }
  
  @Override
  public final int getCount()
  {
    return contacts.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return contacts.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }
  
  /**
   * Header rows are type 0 and contacts type 1; with getViewTypeCount returning 2, the list only
   * hands getView a recycled view of the same type, which is why the inflate step below can key
   * off the current row alone.
   */
  @Override
  public final int getItemViewType(int position)
  {
    if (((CompositeContact)contacts.get(position)).getSource() == ContactSource.HEADER) {
      return 0;
    }
    return 1;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    Calendar birthdate = null;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    CompositeContact contact = (CompositeContact)contacts.get(position);
    // A recycled convertView is reused as is, so every field below is set again on each call
    // because it may still show another contact.
    if (convertView == null)
    {
      if (contact.getSource() == ContactSource.HEADER) {
        convertView = inflater.inflate(R.layout.add_birthday_instruction_header, parent, false);
      } else {
        convertView = inflater.inflate(R.layout.import_contact_row, parent, false);
      }
    }
    if (contact.getSource() == ContactSource.HEADER)
    {
      ((TextView)convertView.findViewById(R.id.instruction_part_1)).setText(instructionPart1);
      ((TextView)convertView.findViewById(R.id.instruction_part_2)).setText(instructionPart2);
    }
    else
    {
      View contactGroup = convertView.findViewById(R.id.contact_group);
      contactGroup.setTag(contact);
      contactGroup.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
      contactGroup.setOnClickListener(new ParentClickForwarder(this));
      if (contact != null)
      {
        ImageView thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail);
        if (thumbnail != null)
        {
          // The placeholder goes in before the asynchronous load so a recycled row does not keep
          // showing the previous contact's photo meanwhile.
          thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder_person_phone));
          if (contact.getPhotoUrl(context) != null)
          {
            String photoUrl = contact.getPhotoUrl(context);
            if (thumbnail != null) {
              ImageLoader.getInstance().displayImage(photoUrl, thumbnail, displayOptions, new AdapterOwnerBase(this));
            }
          }
        }
        TextView name = (TextView)convertView.findViewById(R.id.name);
        if (name != null) {
          name.setText(contact.getName());
        }
        Button dateButton = (Button)convertView.findViewById(R.id.date_button);
        dateButton.setVisibility(View.VISIBLE);
        // The prompt label is set first so a recycled button never keeps an earlier contact's
        // date; a birthday that parses overrides it below.
        dateButton.setText(context.getString(R.string.addcontact_select_birthdate));
        if (contact.hasBirthday())
        {
          Date date = null;
          try
          {
            date = DateUtils.parseDate(contact.getBirthday());
          }
          catch (ParseException e)
          {
            // An unreadable birthday keeps the default button label
          }
          if (date != null)
          {
            // birthdate stays null unless the birthday parses, and it is handed to the button's
            // click listener together with the contact.
            birthdate = Calendar.getInstance();
            birthdate.setTime(date);
            dateButton.setText(dateFormat.format(date));
          }
        }
        dateButton.setOnClickListener(new ParentBirthdateClickListener(this, contact, birthdate));
      }
    }
    return convertView;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    return 2;
  }
  
  /**
   * DatePicker's month is zero-based like Calendar.MONTH, so it is stored as given: year 1990,
   * month 4, day 12 gives 12 May 1990. The time of day comes from the current moment, because only
   * the date fields are overwritten. notifyDataSetChanged makes getView rebuild the button label
   * from the new birthday string.
   */
  @Override
  public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    selectedContact.setHasBirthday(true);
    selectedContact.setBirthday(DateUtils.formatDate(calendar.getTime()));
    notifyDataSetChanged();
  }
}
