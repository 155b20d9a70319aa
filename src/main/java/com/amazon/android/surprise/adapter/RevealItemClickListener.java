/*
 * Selects one reveal item by storing its position in the adapter and refreshing it, so that item
 * is drawn highlighted.
 */
package com.amazon.android.surprise.adapter;

import android.view.View;

final class RevealItemClickListener
  implements View.OnClickListener
{
  final int position;
  final RevealAdapter adapter;
  
  RevealItemClickListener(RevealAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    adapter.selectedPosition = position;
    adapter.notifyDataSetChanged();
  }
}
