/*
 * Subclasses still supply the count, items, views and the item-to-position lookup.
 */
package com.google.android.glass.widget;

import android.widget.BaseAdapter;

/** Stand-in for the Glass GDK's card adapter: an adapter that also finds an item's position; ids are positions. */
public abstract class CardScrollAdapter extends BaseAdapter {
  public abstract int getPosition(Object item);

  @Override
  public long getItemId(int position) {
    return position;
  }
}
