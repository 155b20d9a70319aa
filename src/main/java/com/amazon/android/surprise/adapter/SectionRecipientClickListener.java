/*
 * Click handler for one grid cell that passes its captured contact to the adapter's clickListener;
 * when no listener has been set the click is ignored.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

import com.amazon.android.surprise.model.CompositeContact;

final class SectionRecipientClickListener
  implements View.OnClickListener
{
  final SectionRecipientAdapter adapter;
  final CompositeContact contact;
  
  SectionRecipientClickListener(SectionRecipientAdapter adapter, CompositeContact contact)
  {
    this.adapter = adapter;
    this.contact = contact;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (adapter.clickListener != null) {
      adapter.clickListener.onContactClick(contact);
    }
  }
}
