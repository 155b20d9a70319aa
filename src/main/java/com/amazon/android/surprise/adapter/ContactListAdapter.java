/*
 * Lays out contacts from several named groups as grid rows, each holding up to a fixed number of
 * contacts side by side, and tracks which contacts the user has picked. The constructor seeds a
 * selection flag and an already-added flag for every contact, keyed by group and id through
 * joinKey, then runs rebuildRows, which filter() runs again for a name query. getView reads the
 * row lists and the two sparse maps that rebuildRows fills. It binds ContactSelectListener and
 * HeaderSelectListener, which change the selection maps directly and then ask the adapter to
 * redraw.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ContactListAdapter extends BaseAdapter {
   /**
    * Contacts per group; rebuildRows looks up every name in sectionKeys here, so each of those
    * names must be a key.
    */
   Map<String, List<CompositeContact>> contactsByGroup;
   /**
    * True after a non-empty query; HeaderSelectListener then picks from filteredContacts instead
    * of the whole group.
    */
   boolean filtering;
   View.OnClickListener headerClickListener;
   View.OnClickListener contactClickListener;
   private Context context;
   private List<String> sectionKeys;
   /**
    * Maps the index of a group's first row to the group name; getView shows a header only on rows
    * that have an entry here.
    */
   private SparseArray<String> headerTitles;
   /**
    * Maps each row index that holds at least one contact to that contact's group.
    */
   private SparseArray<String> headerKeys;
   private LayoutInflater inflater;
   private List<List<CompositeContact>> rows;
   private int columns;

   // Data
   Map<String, Boolean> allSelected;
   /**
    * One entry per joinKey(group, id), all created in the constructor, so lookups for known
    * contacts never unbox null.
    */
   Map<String, Boolean> selectedContacts;
   /**
    * True when the contact's Facebook id matches one in existingContacts, ignoring case; filled
    * only when existingContacts is non-null.
    */
   Map<String, Boolean> alreadyAdded;
   List<CompositeContact> existingContacts;
   /**
    * Stays true only if every contact is already added, and then every group's select-all control
    * is hidden.
    */
   private boolean selectAllHidden;
   private ContactSource2 source;

   /**
    * Holds matches from all groups together in section order, so users of it must check group
    * membership.
    */
   List<CompositeContact> filteredContacts; // Only populated when filtering

   private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

   /**
    * A null existingContacts turns off every already-added check; the map and key list are stored
    * as passed.
    */
   public ContactListAdapter(Context context, Map<String, List<CompositeContact>> theContacts,
                             List<String> keys, int columns, List<CompositeContact> existingContacts, ContactSource2 source) {
      this.sectionKeys = new ArrayList<String>();
      this.headerTitles = new SparseArray<String>();
      this.headerKeys = new SparseArray<String>();
      this.rows = new ArrayList<List<CompositeContact>>();
      this.allSelected = new HashMap<String, Boolean>();
      this.selectedContacts = new HashMap<String, Boolean>();
      this.alreadyAdded = new HashMap<String, Boolean>();
      this.existingContacts = new ArrayList<CompositeContact>();
      this.selectAllHidden = true;
      this.filteredContacts = new ArrayList<CompositeContact>();
      this.context = context;
      this.contactsByGroup = theContacts;
      this.columns = columns;
      this.existingContacts = existingContacts;
      this.source = source;
      List<String> sectionKeys = keys;
      this.sectionKeys = sectionKeys;

      for (String key : this.contactsByGroup.keySet()) {
         List<CompositeContact> contacts = theContacts.get(key);
         for (CompositeContact contact : contacts) {
            // The key joins group and id, so a contact listed in two groups has two independent
            // flags.
            selectedContacts.put(ContactListAdapter.joinKey(key, contact.getId()), false);

            if (this.existingContacts != null) {
               alreadyAdded.put(ContactListAdapter.joinKey(key, contact.getId()), false);
               // Linear scan per contact: 200 contacts against 50 existing ones cost up to 10,000
               // comparisons.
               for (int i = 0; i < this.existingContacts.size(); i++) {
                  if (this.existingContacts.get(i).getFacebookId().equalsIgnoreCase(contact.getFacebookId())) {
                     alreadyAdded.put(ContactListAdapter.joinKey(key, contact.getId()), true);
                     break;
                  }
               }
            }
         }
      }

      // One contact that is not yet added is enough to keep select-all visible.
      if (this.existingContacts != null) {
         for (String key : alreadyAdded.keySet()) {
            if (!alreadyAdded.get(key)) {
               this.selectAllHidden = false;
            }
         }
      }

      this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      rebuildRows(null);
   }

   /**
    * Counts true flags across all groups, including contacts the current filter hides;
    * ContactSelectListener compares it with 150.
    */
   public int getSelectedCount() {
      int count = 0;

      for (String key : selectedContacts.keySet()) {
         count = selectedContacts.get(key) ? count + 1 : count;
      }

      return count;
   }

   public void setContactClickListener(View.OnClickListener listener) {
      this.contactClickListener = listener;
   }

   /**
    * A null or empty query shows every contact again; selections survive, but rebuildRows resets
    * each group's select-all flag.
    */
   public void filter(String query) {
      rebuildRows(query);
      this.notifyDataSetChanged();
   }

   /**
    * Walks whole groups rather than the filtered rows, so a contact that is selected in two groups
    * appears twice.
    */
   public List<CompositeContact> getSelectedContacts() {
      List<CompositeContact> selected = new ArrayList<>();

      for (String key : contactsByGroup.keySet()) {
         for (CompositeContact contact : contactsByGroup.get(key)) {
            if (selectedContacts.get(joinKey(key, contact.getId()))) {
               selected.add(contact);
            }
         }
      }

      return selected;
   }

   public void setHeaderClickListener(View.OnClickListener listener) {
      this.headerClickListener = listener;
   }

   /**
    * Also clears members that the filter hides and members that are already added.
    */
   public void deselectGroup(String key) {
      allSelected.put(key, false);

      for (CompositeContact contact : contactsByGroup.get(key)) {
         selectedContacts.put(joinKey(key, contact.getId()), false);
      }
   }

   /**
    * Starts a new row at every group boundary, so groups never share a row; with 3 columns, a
    * group of 7 matches gives rows of 3, 3 and 1.
    */
   private void rebuildRows(String query) {
      int maxCount = columns;

      if (query == null) {
         query = "";
      }

      if (query.equalsIgnoreCase("")) {
         this.filtering = false;
      } else {
         this.filtering = true;
      }

      // Matching is a substring test on the name, with both sides lowercased in the default
      // locale.
      query = query.toLowerCase(Locale.getDefault());
      this.headerTitles.clear();
      this.headerKeys.clear();
      this.rows.clear();
      this.filteredContacts.clear();

      for (String header : this.sectionKeys) {
         int innerCount = 0;
         List<CompositeContact> row = new ArrayList<>();
         List<CompositeContact> contacts = this.contactsByGroup.get(header);
         // Set before any contact is added; if the filter empties this group, the next group
         // writes the same index and replaces this title.
         headerTitles.put(rows.size(), header);

         for (CompositeContact contact : contacts) {
            if (!query.isEmpty()) {
               String name = contact.getName();
               if (name.toLowerCase(Locale.getDefault()).contains(query)) {
                  row.add(contact);
                  filteredContacts.add(contact);
                  headerKeys.put(rows.size(), header);
                  innerCount++;
               }
            } else {
               row.add(contact);
               headerKeys.put(rows.size(), header);
               innerCount++;
            }

            if (innerCount == maxCount) {
               innerCount = 0;
               this.rows.add(row);
               row = new ArrayList<CompositeContact>();
            }
         }

         // Add anything leftover
         if (row.size() > 0 && !this.rows.contains(row)) {
            rows.add(row);
         }

         // Each rebuild resets every shown group to not all selected.
         allSelected.put(header, false);
      }
   }

   @Override
   public int getCount() {
      return rows.size();
   }

   @Override
   public Object getItem(int position) {
      return rows.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   /**
    * HeaderSelectListener builds the same string inline, so the separator has to match in both
    * places.
    */
   static String joinKey(String groupKey, String key) {
      return groupKey + "&" + key;
   }

   @Override
   public int getItemViewType(int position) {
      return 0;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      View row = view;

      if (view == null) {
         // The layout must contain column views with ids view_1 up to view_columns.
         row = inflater.inflate(R.layout.import_contact_column, null);
      }

      String key = headerKeys.get(position);
      List<CompositeContact> contacts = rows.get(position);
      boolean hasHeader = headerTitles.get(position) != null;
      TextView titleView = (TextView) row.findViewById(R.id.header_title);
      TextView selectView = (TextView) row.findViewById(R.id.select_all);

      if (hasHeader) {
         titleView.setVisibility(View.VISIBLE);
         selectView.setVisibility(View.VISIBLE);

         // Hide select if all remaining are already added
         if (existingContacts != null && selectAllHidden) {
            selectView.setVisibility(View.INVISIBLE);
         }

         // Hide select if too many to select
         if (((rows.size() > 150) ||
               (existingContacts != null && existingContacts.size() > 150)) && source != ContactSource2.REMOVE_CONTACTS) {
            selectView.setVisibility(View.INVISIBLE);
         }

         // ContactSelectListener sets this flag true once any member is selected, so the header
         // then offers deselect.
         if (!allSelected.get(key)) {
            selectView.setText(context.getString(R.string.select_all_title));
         } else {
            selectView.setText(context.getString(R.string.deselect_all_title));
         }

         selectView.setOnClickListener(new HeaderSelectListener(this, key));
         titleView.setText(key);
      } else {
         selectView.setVisibility(View.INVISIBLE);
         titleView.setVisibility(View.INVISIBLE);
      }

      // Loop over each column a determine if any data
      for (int col = 1; col <= this.columns; col++) {
         String tag = "view_" + col;
         // Looks ids up by name at run time; col starts at 1, so contacts.get(col - 1) picks the
         // matching contact.
         int id = context.getResources().getIdentifier(tag, "id", context.getPackageName());
         ViewGroup column = (ViewGroup) row.findViewById(id);

         // Does the column need data or can it just be hidden?
         if (col <= contacts.size()) {
            column.setVisibility(View.VISIBLE);
            CompositeContact contact = contacts.get(col - 1);

            if (source == ContactSource2.DEVICE_CONTACTS) {
               // Just hide the thumbnail if this is the device contact list
               View frame = column.findViewById(R.id.image_frame);
               frame.setVisibility(View.GONE);
            } else {
               ImageView thumbnail = (ImageView) column.findViewById(R.id.thumbnail);
               if (thumbnail != null) {
                  // Set first so a recycled view does not keep the previous contact's photo while
                  // the new one loads.
                  Drawable placeholder = context.getResources().getDrawable(R.drawable.placeholder_person_phone);
                  thumbnail.setImageDrawable(placeholder);
                  if (contact.getPhotoUrl(context) != null) {
                     String url = contact.getPhotoUrl(context);
                     if (thumbnail != null) {
                        ImageLoader.getInstance().displayImage(url, thumbnail, imageOptions);
                     }
                  }
               }
            }

            TextView nameLabel = (TextView) column.findViewById(R.id.name);
            if (nameLabel != null) {
               if (contact.getName() == null) {
                  nameLabel.setText("");
               } else {
                  nameLabel.setText(contact.getName());
               }
            }

            TextView dateLabel = (TextView) column.findViewById(R.id.date);
            if (dateLabel != null) {
               // Cleared first for recycled views; an anniversary is shown instead of a birthday
               // when isAnniversary is true.
               dateLabel.setText("");
               if (contact.isAnniversary()) {
                  if (contact.getFormattedAnniversary() == null) {
                     dateLabel.setText("");
                  } else {
                     String label = context.getString(R.string.ff_anniversary_label);
                     dateLabel.setText(label + " " + contact.getFormattedAnniversary());
                  }
               } else {
                  if (contact.getFormattedBirthday() == null) {
                     dateLabel.setText("");
                  } else {
                     String label = context.getString(R.string.ff_birthday_label);
                     dateLabel.setText(label + " " + contact.getFormattedBirthday());
                  }
               }
            }

            View contactButton = column.findViewById(R.id.contact_group);
            TextView emailLabel = (TextView) column.findViewById(R.id.email);
            if (emailLabel != null) {
               if (contact.getEmail() == null) {
                  emailLabel.setText("");
               } else {
                  emailLabel.setText(contact.getEmail());
               }
            }

            // Already-added state outranks selection, so those tiles are grey whether or not they
            // are selected.
            if (existingContacts != null && alreadyAdded.get(ContactListAdapter.joinKey(key, contact.getId()))) {
               // Grey if already added
               contactButton.setBackgroundResource(R.drawable.add_contact_selected_grey);
            } else {
               if (selectedContacts.get(ContactListAdapter.joinKey(key, contact.getId()))) {
                  contactButton.setBackgroundResource(R.drawable.add_contact_selected);
               } else {
                  contactButton.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
               }
            }

            // The tag lets contactClickListener read the contact from the clicked view.
            contactButton.setTag(contact);
            contactButton.setOnClickListener(new ContactSelectListener(this, key, contact));
         } else {
            // Columns beyond the row's contact count are removed from layout, so a short last row
            // shows fewer tiles.
            column.setVisibility(View.GONE);
         }
      }

      return row;
   }
}
