/*
 * Callback with one method that hands a selected item's int position to its implementer.
 */
package com.solvilin.client.Supports;

public interface OnSelectedRecyclerViewItem {
    void OnSelectedRecyclerViewItem(int position);
}
