/*
 * Callback contract that receives a row position together with that row's BussinessList item.
 */
package com.solvilin.client.Adapters;

import com.solvilin.client.PojoClasses.BussinessList;

public interface OnBusinessListClickListener {

    public void OnClickCompleted(int position, BussinessList bussinessList);
}
