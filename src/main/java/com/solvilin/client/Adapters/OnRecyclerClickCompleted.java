/*
 * Callback contract that receives only a row position.
 */
package com.solvilin.client.Adapters;

public interface OnRecyclerClickCompleted {
    public void OnClickCompleted(int position);
}
