/*
 * Click handler for one RecipientAdapter row that passes its captured contact to the adapter's
 * clickListener; setClickListener has to have been called before the row is tapped.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

import com.amazon.android.surprise.model.CompositeContact;

final class RecipientClickListener
  implements View.OnClickListener
{
  final RecipientAdapter adapter;
  final CompositeContact contact;
  
  RecipientClickListener(RecipientAdapter adapter, CompositeContact contact)
  {
    this.adapter = adapter;
    this.contact = contact;
  }
  
  @Override
  public final void onClick(View view)
  {
    adapter.clickListener.onContactClick(contact);
  }
}
