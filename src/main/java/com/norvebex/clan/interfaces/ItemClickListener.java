/*
 * Two callbacks that receive the tapped view and its position: one for a click, one for a long
 * click.
 */
package com.norvebex.clan.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
