/*
 * Generic RecyclerView view holder base that only forwards the item view to the superclass.
 */
package com.dranoro.bluetoothletool.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
