/*
 * Backs a sectioned, selectable contact list. The constructor sets a selection flag for every
 * contact and, when existing contacts are given, an already-added flag matched by Facebook id,
 * then builds the visible rows. applyFilter flattens the groups in groupKeys order into
 * visibleContacts. It puts a synthetic header contact before each non-empty group and records each
 * row's group in headerByPosition. getView draws headers with a select-all toggle and contacts
 * with selection backgrounds. It wires SelectAllClickListener and ContactClickListener, which
 * change this adapter's package-visible maps directly.
 */
package com.amazon.android.surprise.adapter;

import android.content.Context;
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

public final class ContactsAdapter extends BaseAdapter {
    /**
     * Maps each visible row, header included, to its group id. Entries are overwritten on each
     * filter but never removed.
     */
    private SparseArray<String> headerByPosition = new SparseArray<String>();
    /**
     * The flattened rows: for each non-empty group, a header followed by its matching contacts.
     */
    private List<CompositeContact> visibleContacts = new ArrayList<CompositeContact>();
    /**
     * Sets the display order of the groups. A group absent from this list is never shown, though
     * it still has selection flags.
     */
    private List<String> groupKeys = new ArrayList<String>();
    View.OnClickListener contactClickListener;
    View.OnClickListener selectAllListener;
    private Context context;
    /**
     * Holds the full, unfiltered contacts of each group id; both click listeners read it directly.
     */
    Map<String, List<CompositeContact>> contactGroups;
    Map<String, Boolean> groupSelected = new HashMap<String, Boolean>();
    /**
     * Keyed by makeKey(group, contact id), so a contact in two groups has two independent flags.
     */
    Map<String, Boolean> contactSelected = new HashMap<String, Boolean>();
    /**
     * Same keys as contactSelected; filled only when existingContacts is non-null.
     */
    Map<String, Boolean> alreadyAdded = new HashMap<String, Boolean>();
    List<CompositeContact> existingContacts = new ArrayList<CompositeContact>();
    /**
     * Stays true only when every contact is already added, or when existingContacts is null.
     */
    private boolean allowSelectAll = true;
    /**
     * True while a non-empty filter is applied; SelectAllClickListener then selects only
     * matchedContacts.
     */
    boolean filtering;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    private ContactSource contactSource;

    /**
     * Holds the contacts matching the current filter across all groups; it is empty when no filter
     * is applied.
     */
    List<CompositeContact> matchedContacts = new ArrayList<CompositeContact>();

    private void loadImage(ImageView imageView, String imageUrl) {
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
        }
    }

    /**
     * Returns a key for storing contacts in a Map
     */
    static String makeKey(String groupId, String contactId) {
        // For example, group "Friends" and id "42" give "Friends&42"; SelectAllClickListener
        // builds the same form inline.
        return groupId + "&" + contactId;
    }

    private void applyFilter(String filterText) {
        // Null and empty text both mean no filter. Otherwise a row matches when its lower-cased
        // name contains the text in the default locale, so "an" matches "Dana".
        if (filterText == null) {
            filterText = "";
        }
        if (filterText.equalsIgnoreCase("")) {
            filtering = false;
        } else {
            filtering = true;
        }
        String text = filterText.toLowerCase(Locale.getDefault());
        visibleContacts.clear();
        matchedContacts.clear();
        // A group with no matches is dropped entirely, header included.
        for (String groupId : groupKeys) {
            List<CompositeContact> list = new ArrayList<CompositeContact>();
            for (CompositeContact c : contactGroups.get(groupId)) {
                if (!text.isEmpty()) {
                    if (c.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                        list.add(c);
                        matchedContacts.add(c);
                    }
                } else {
                    list.add(c);
                }
            }
            if (list.size() > 0) {
                CompositeContact header = new CompositeContact();
                header.setSource(com.amazon.android.surprise.model.ContactSource.HEADER);
                header.setName(groupId);
                list.add(0, header);
                // Positions are counted before addAll. For example, if 4 rows already exist and
                // this group has a header plus 2 contacts, positions 4, 5 and 6 map to this group.
                for (int i = 0; i < list.size(); i++) {
                    headerByPosition.put(visibleContacts.size() + i, groupId);
                }
                visibleContacts.addAll(list);
            }
        }
    }

    public ContactsAdapter(Context ctx,
            Map<String,
            List<CompositeContact>> contacts,
            List<String> sortedKeys,
            List<CompositeContact> existingContacts, 
            ContactSource source) {
        context = ctx;
        contactGroups = contacts;
        this.existingContacts = existingContacts;
        contactSource = source;
        groupKeys = sortedKeys;
        // Walks every key of contactGroups, not only groupKeys, so hidden groups also get flags.
        for (String headerId : contactGroups.keySet()) {
            for (CompositeContact contact : contactGroups.get(headerId)) {
                contactSelected.put(makeKey(headerId, contact.getId()), false);
                if (this.existingContacts != null) {
                    alreadyAdded.put(makeKey(headerId, contact.getId()), false);
                    for (int i = 0; i < this.existingContacts.size(); i++) {
                        // A contact counts as already added when any existing contact has the same
                        // Facebook id, ignoring case; the search stops at the first hit.
                        if (this.existingContacts.get(i).getFacebookId()
                                .equalsIgnoreCase(contact.getFacebookId())) {
                            alreadyAdded.put(makeKey(headerId, contact.getId()), true);
                            break;
                        }
                    }
                }
            }
            groupSelected.put(headerId, false);
        }
        // One contact that is not already added sets allowSelectAll to false; with no contacts at
        // all it stays true.
        if (this.existingContacts != null) {
            for (String key : alreadyAdded.keySet()) {
                if (alreadyAdded.get(key) == false) {
                    allowSelectAll = false;
                    break;
                }
            }
        }
        // Builds the initial unfiltered rows, which needs groupKeys and contactGroups to be set
        // above.
        applyFilter(null);
    }

    public final int countSelected() {
        int selectedCount = 0;
        // Counts across all groups, including rows hidden by the filter.
        for (String key : contactSelected.keySet()) {
            if (contactSelected.get(key)) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    public final void setContactClickListener(View.OnClickListener clickListener) {
        contactClickListener = clickListener;
    }

    public final void filter(String query) {
        applyFilter(query);
        notifyDataSetChanged();
    }

    /**
     * Returns the final list of contacts selected
     */
    public final List<CompositeContact> getSelectedContacts() {
        List<CompositeContact> selectedContacts = new ArrayList<CompositeContact>();
        // The order follows the map's key iteration, not groupKeys. A contact selected in two
        // groups appears twice.
        for (String key : contactGroups.keySet()) {
            for (CompositeContact c : contactGroups.get(key)) {
                if (contactSelected.get(makeKey(key, c.getId()))) {
                    selectedContacts.add(c);
                }
            }
        }
        return selectedContacts;
    }

    /**
     * Sets the listener for when the select all title is tapped
     */
    public final void setSelectAllListener(View.OnClickListener listener) {
        selectAllListener = listener;
    }

    @Override
    public final int getCount() {
        return visibleContacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return visibleContacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is a header and 1 a contact, matching the two layouts inflated in getView, so a
        // recycled view is always of the right kind.
        return visibleContacts.get(position).getSource() == com.amazon.android.surprise.model.ContactSource.HEADER ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final String categoryName;
        CompositeContact person;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
        person = visibleContacts.get(position);
        // For a header row this is the header's own group, because applyFilter also maps the
        // header's position.
        categoryName = headerByPosition.get(position);
        if (convertView == null) {
            // Because of getItemViewType, a recycled convertView already has the right layout, so
            // only a new view needs this choice.
            if (person.getSource() == com.amazon.android.surprise.model.ContactSource.HEADER) {
                convertView = inflater.inflate(R.layout.contact_header, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.import_contact_row, parent, false);
            }
        }

        if (person.getSource() == com.amazon.android.surprise.model.ContactSource.HEADER) {
            TextView header = (TextView) convertView.findViewById(R.id.header);
            header.setText(person.getName());
            TextView selectAll = (TextView) convertView.findViewById(R.id.select_all);
            // The listener captures this header's group and afterwards calls the adapter's
            // selectAllListener.
            selectAll.setOnClickListener(new SelectAllClickListener(this, categoryName));
            selectAll.setVisibility(View.VISIBLE);
            // Select-all is hidden when more than 150 rows are visible, headers counted, or more
            // than 150 contacts already exist, unless in remove mode. This goes with the 150 limit
            // on single taps.
            if ((visibleContacts.size() > 150) || ((existingContacts != null)
                    && (existingContacts.size() > 150))) {
                if (contactSource != ContactSource.REMOVE_CONTACTS) {
                    selectAll.setVisibility(View.INVISIBLE);
                }
            } else {
                // When every contact is already added there is nothing left to select, so the
                // control is hidden.
                if ((existingContacts != null) && allowSelectAll) {
                    selectAll.setVisibility(View.INVISIBLE);
                }
                // The label names the action a tap would take, deselecting when the group is
                // flagged selected.
                if (groupSelected.get(categoryName)) {
                    selectAll.setText(context.getString(R.string.deselect_all_title));
                } else {
                    selectAll.setText(context.getString(R.string.select_all_title));
                }

            }
        }

        else {

            View v = convertView.findViewById(R.id.contact_group);
            // An already-added contact is shown grey, whatever its selection flag says.
            if ((existingContacts != null)
                    && alreadyAdded.get(makeKey(categoryName, person.getId()))) {
                v.setBackgroundResource(R.drawable.add_contact_selected_grey);
            }

            else if (contactSelected.get(makeKey(categoryName, person.getId()))) {
                v.setBackgroundResource(R.drawable.add_contact_selected);
            } else {
                v.setBackgroundResource(R.drawable.recipients_contact_bg_shared);
            }
            v.setTag(person);
            v.setOnClickListener(new ContactClickListener(this, categoryName, person));
            // Device contacts hide the photo frame; other sources show a placeholder and then load
            // the photo URL if there is one.
            if (contactSource == ContactSource.DEVICE_CONTACTS) {
                View photoFrame = convertView.findViewById(R.id.image_frame);
                photoFrame.setVisibility(View.GONE);
            } else {
                ImageView image = (ImageView) convertView.findViewById(R.id.thumbnail);
                if (image != null) {
                    image.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.placeholder_person_phone));
                    if (person.getPhotoUrl(context) != null) {
                        loadImage(image, person.getPhotoUrl(context));
                    }
                }
            }

            if (person != null) {
                ImageView image = (ImageView) convertView.findViewById(R.id.thumbnail);
                if (image != null) {
                    image.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.placeholder_person_phone));
                    if (person.getPhotoUrl(context) != null) {
                        loadImage(image, person.getPhotoUrl(context));
                    }
                }

                // Name, date and email are set on every bind, blank when missing, so a recycled
                // row shows none of the previous contact's text.
                TextView text = (TextView) convertView.findViewById(R.id.name);
                if (text != null) {
                    text.setText(person.getName());
                }

                text = (TextView) convertView.findViewById(R.id.date);
                if (text != null) {
                    text.setText("");
                    // An anniversary contact shows its anniversary label, others show a birthday
                    // label, and a null formatted date leaves the line blank.
                    if (person.isAnniversary()) {
                        if (person.getFormattedAnniversary() == null) {
                            text.setText("");
                        } else {
                            text.setText(context.getString(R.string.ff_anniversary_label) + " "
                                    + person.getFormattedAnniversary());
                        }
                    } else {
                        if (person.getFormattedBirthday() == null) {
                            text.setText("");
                        } else {
                            text.setText(context.getString(R.string.ff_birthday_label) + " "
                                    + person.getFormattedBirthday());
                        }
                    }
                }

                text = (TextView) convertView.findViewById(R.id.email);
                if (text != null) {
                    if (person.getEmail() == null) {
                        text.setText("");
                    } else {
                        text.setText(person.getEmail());
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Clears the group flag and every contact in the group, including contacts hidden by the
     * filter.
     */
    public final void deselectGroup(String groupId) {
        groupSelected.put(groupId, false);
        for (CompositeContact contact : contactGroups.get(groupId)) {
            contactSelected.put(makeKey(groupId, contact.getId()), false);
        }
    }
}
