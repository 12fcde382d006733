/*
 * Callback contract that receives a row position together with an int rating value.
 */
package com.solvilin.client.Adapters;

public interface OnRatingBarClickListener {

    public void OnClickCompleted(int position, int rating);
}
