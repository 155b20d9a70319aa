/*
 * Narrows the recipient list to contacts whose name contains the query, ignoring case. Android's
 * Filter runs performFiltering on a worker thread and then publishResults on the UI thread, which
 * swaps the adapter's displayed list and refreshes it.
 */
package com.amazon.android.surprise.adapter;

import android.widget.Filter;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.model.CompositeContact;
import com.amazon.android.surprise.model.ContactSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

final class RecipientFilter
  extends Filter
{
  final RecipientAdapter adapter;
  
  private RecipientFilter(RecipientAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  RecipientFilter(RecipientAdapter adapter, byte ignored)
  {
    this(adapter);
  }
  
  @Override
  protected final Filter.FilterResults performFiltering(CharSequence constraint)
  {
    FilterResults results = new FilterResults();
    if (adapter.allContacts == null) {
      synchronized (adapter.filterLock)
      {
        adapter.allContacts = new ArrayList();
      }
    }
    // A non-empty query builds a new list. For example, "an" over Anna, Bob and Dan keeps Anna and
    // Dan and sorts them in their natural order. A header named by the results string goes first,
    // giving a count of 3. With no matches the header alone keeps the count at 1.
    if ((constraint != null) && (constraint.length() != 0))
    {
      String query = constraint.toString().toLowerCase(Locale.getDefault());
      ArrayList<CompositeContact> matches = new ArrayList<CompositeContact>();
      adapter.filteredContacts.clear();
      for (int i = 0; i < adapter.allContacts.size(); i++)
      {
        CompositeContact contact = (CompositeContact)adapter.allContacts.get(i);
        if ((contact.getName() != null) && (contact.getName().toString().toLowerCase(Locale.getDefault()).contains(query))) {
          adapter.filteredContacts.add(contact);
        }
      }
      Collections.sort(adapter.filteredContacts);
      // A "results" header goes before the matches
      CompositeContact header = new CompositeContact();
      header.setSource(ContactSource.HEADER);
      header.setName(adapter.context.getResources().getString(R.string.results));
      matches.add(header);
      matches.addAll(adapter.filteredContacts);
      results.values = matches;
      results.count = matches.size();
    }
    else
    {
      // An empty or null query hands over allContacts itself rather than a copy.
      synchronized (adapter.filterLock)
      {
        results.values = adapter.allContacts;
        results.count = adapter.allContacts.size();
      }
    }
    return results;
  }
  
  @Override
  protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
  {
    adapter.contacts = ((ArrayList)results.values);
    // A count of 0, which happens only for an empty query over an empty allContacts, invalidates
    // the list instead of refreshing it.
    if (results.count > 0) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.notifyDataSetInvalidated();
    }
  }
}
