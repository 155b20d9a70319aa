/*
 * Callback through which SectionRecipientAdapter cells report the contact that was tapped.
 */
package com.amazon.android.surprise.adapter;

import com.amazon.android.surprise.model.CompositeContact;

public abstract interface OnSectionContactClickListener
{
  public abstract void onContactClick(CompositeContact contact);
}
