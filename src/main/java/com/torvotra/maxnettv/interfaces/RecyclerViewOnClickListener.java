/*
 * Callback through which CustomAdapter reports a tapped row's view and the Item bound to it.
 */
package com.torvotra.maxnettv.interfaces;

import android.view.View;

import com.torvotra.maxnettv.adapter.Item;

public interface RecyclerViewOnClickListener {
    void onClickListener(View view, Item item);
}
