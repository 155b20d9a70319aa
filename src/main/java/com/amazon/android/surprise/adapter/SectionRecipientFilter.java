/*
 * Narrows the recipient grid to contacts whose name contains the query, ignoring case, and
 * regroups the matches into rows of columnCount. performFiltering runs on Android's filter worker
 * thread. publishResults runs on the UI thread, where it swaps the adapter's sections and then
 * refreshes or invalidates the list. An empty query restores originalSections.
 */
package com.amazon.android.surprise.adapter;

import android.widget.Filter;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class SectionRecipientFilter
  extends Filter
{
  final SectionRecipientAdapter adapter;
  
  private SectionRecipientFilter(SectionRecipientAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  SectionRecipientFilter(SectionRecipientAdapter adapter, byte ignored)
  {
    this(adapter);
  }
  
  @Override
  protected final Filter.FilterResults performFiltering(CharSequence constraint)
  {
    FilterResults results = new FilterResults();
    if (adapter.originalSections == null) {
      synchronized (adapter.filterLock)
      {
        adapter.originalSections = new ArrayList();
      }
    }
    if ((constraint != null) && (constraint.length() != 0))
    {
      String query = constraint.toString().toLowerCase(Locale.getDefault());
      ArrayList<List<CompositeContact>> sections = new ArrayList<List<CompositeContact>>();
      adapter.filteredContacts.clear();
      // Matches come from the flat allContacts list, not from originalSections, and are sorted in
      // their natural order before grouping.
      for (int i = 0; i < adapter.allContacts.size(); i++)
      {
        CompositeContact contact = (CompositeContact)adapter.allContacts.get(i);
        if ((contact.getName() != null) && (contact.getName().toString().toLowerCase(Locale.getDefault()).contains(query))) {
          adapter.filteredContacts.add(contact);
        }
      }
      Collections.sort(adapter.filteredContacts);
      // Group the matches into rows of columnCount contacts; the first row starts with a
      // "results" header, every later row with a NOHEADER marker
      ArrayList<CompositeContact> row = new ArrayList<CompositeContact>();
      CompositeContact header = new CompositeContact();
      header.setName(adapter.context.getResources().getString(R.string.results));
      header.setSource(ContactSource.HEADER);
      row.add(header);
      if (!adapter.filteredContacts.isEmpty()) {
        row.add(adapter.filteredContacts.get(0));
      }
      // With columnCount 3 and matches A to E, the first row already holds A, and i=1 and i=2 add
      // B and C to make [HEADER, A, B, C]. i=3 is a multiple of 3, so that row is stored and
      // [NOHEADER, D] begins. i=4 adds E and, being the last index, stores [NOHEADER, D, E],
      // giving 2 rows.
      for (int i = 1; i < adapter.filteredContacts.size(); i++)
      {
        if (i % adapter.columnCount == 0)
        {
          sections.add(row);
          CompositeContact noHeader = new CompositeContact();
          noHeader.setSource(ContactSource.NOHEADER);
          row = new ArrayList<CompositeContact>();
          row.add(noHeader);
          row.add(adapter.filteredContacts.get(i));
        }
        else
        {
          row.add(adapter.filteredContacts.get(i));
        }
        if (i == adapter.filteredContacts.size() - 1) {
          sections.add(row);
        }
      }
      // With one match the loop never runs, so this stores [HEADER, A]. With no matches the lone
      // header row is never stored, leaving 0 rows.
      if (adapter.filteredContacts.size() == 1) {
        sections.add(row);
      }
      results.values = sections;
      results.count = sections.size();
    }
    else
    {
      synchronized (adapter.filterLock)
      {
        results.values = adapter.originalSections;
        results.count = adapter.originalSections.size();
      }
    }
    return results;
  }
  
  @Override
  protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
  {
    adapter.sections = ((ArrayList)results.values);
    // Zero rows, from no matches or an empty originalSections, invalidate the list rather than
    // refresh it.
    if (results.count > 0) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.notifyDataSetInvalidated();
    }
  }
}
