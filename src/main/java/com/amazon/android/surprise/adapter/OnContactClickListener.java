/*
 * Callback through which RecipientAdapter rows report the contact that was tapped.
 */
package com.amazon.android.surprise.adapter;

import com.amazon.android.surprise.model.CompositeContact;

public abstract interface OnContactClickListener
{
  public abstract void onContactClick(CompositeContact contact);
}
