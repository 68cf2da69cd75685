/*
 * Tells DiffUtil how two lists of BroadcastAdvertiser differ. A row keeps its identity when the
 * wrapped broadcast's primaryKey matches. It counts as unchanged when equalsIgnoringKey holds for
 * the two broadcasts.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import android.support.v7.util.DiffUtil;

import java.util.List;

public class AdvertiserDiffCallback extends DiffUtil.Callback {
  private final List<BroadcastAdvertiser> oldItems;
  private final List<BroadcastAdvertiser> newItems;

  public AdvertiserDiffCallback(List<BroadcastAdvertiser> oldItems,
      List<BroadcastAdvertiser> newItems) {
    this.oldItems = oldItems;
    this.newItems = newItems;
  }

  @Override public int getOldListSize() {
    return oldItems.size();
  }

  @Override public int getNewListSize() {
    return newItems.size();
  }

  @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // Identity rests only on the key, so an edited broadcast is matched to its old position and
    // rebound instead of being removed and inserted.
    return oldItems.get(oldItemPosition).getBroadcast().primaryKey ==
        newItems.get(newItemPosition).getBroadcast().primaryKey;
  }

  @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    return oldItems.get(oldItemPosition)
        .getBroadcast()
        .equalsIgnoringKey(newItems.get(newItemPosition).getBroadcast());
  }
}
