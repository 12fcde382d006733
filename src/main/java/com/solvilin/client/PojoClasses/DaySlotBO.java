package com.solvilin.client.PojoClasses;

/**
 * One free booking slot: date as "dd/MM/yyyy" and time as "HH:mm", both text as sent.
 */
public class DaySlotBO {

    private String avl_bookingSlot_date;
    private String avl_bookingSlot_time;

    public String getAvl_bookingSlot_date() {
        return avl_bookingSlot_date;
    }

    public void setAvl_bookingSlot_date(String avl_bookingSlot_date) {
        this.avl_bookingSlot_date = avl_bookingSlot_date;
    }

    public String getAvl_bookingSlot_time() {
        return avl_bookingSlot_time;
    }

    public void setAvl_bookingSlot_time(String avl_bookingSlot_time) {
        this.avl_bookingSlot_time = avl_bookingSlot_time;
    }
}
