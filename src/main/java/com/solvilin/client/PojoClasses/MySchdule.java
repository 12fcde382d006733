/*
 * Holds one schedule entry for Jackson: event, booking and timing details as Strings, plus
 * my_schdule, booked_status and view_status, which start as false, false and 0. Every getter and
 * setter is plain, so any value, null included, passes through unchanged. Jackson names each
 * property from its accessor, so setBooking_id gives the key booking_id and setResourceId gives
 * resourceId; a JSON key must match that spelling to be read.
 */
package com.solvilin.client.PojoClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ignoreUnknown = true makes Jackson skip JSON keys that match no property instead of throwing
 * UnrecognizedPropertyException, so extra keys from the server do not fail the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MySchdule {
    private String headerTag;
    private String resourceId;
    private String session_from;
    private String accept_status;
    private String event_title;
    /**
     * Kept as text like capacity and noattendee below; "60" + "30" would join to "6030", so parse
     * before adding.
     */
    private String duration;
    private String allow_cancel_booking;
    /**
     * start and end are Strings with no parsing; ordering them as text matches time order only if
     * the format is fixed-width with the largest unit first.
     */
    private String start;
    private String booking_id;
    private String booking_paid_status;
    private String booking_start_date;
    private String event_id;
    private String sessionInvitesHeader;
    private String noattendee;
    private String capacity;
    private String eventlistingsortbytime;
    /**
     * is_cancelled, accept_status, allow_cancel_booking and booking_paid_status are Strings, not
     * booleans, so callers test them by text comparison and must handle null.
     */
    private String is_cancelled;
    private String instructor;
    private String end;
    /**
     * Primitive, so it is false when never set or absent from the JSON; isMy_schdule and
     * getMy_schdule both read it.
     */
    private boolean my_schdule;
    /**
     * The explicit false here and 0 below equal the Java defaults, so removing them changes
     * nothing.
     */
    private boolean booked_status = false;
    /**
     * An int, so unlike the String fields it can never be null; it reads 0 until setView_status is
     * called.
     */
    private int view_status = 0;
    private String requestBookingDate;

    public boolean isBooked_status() {
        return booked_status;
    }

    public void setBooked_status(boolean booked_status) {
        this.booked_status = booked_status;
    }

    public String getHeaderTag() {
        return headerTag;
    }

    public void setHeaderTag(String headerTag) {
        this.headerTag = headerTag;
    }

    public String getAllow_cancel_booking() {
        return allow_cancel_booking;
    }

    public void setAllow_cancel_booking(String allow_cancel_booking) {
        this.allow_cancel_booking = allow_cancel_booking;
    }

    public String getSessionInvitesHeader() {
        return sessionInvitesHeader;
    }

    public void setSessionInvitesHeader(String sessionInvitesHeader) {
        this.sessionInvitesHeader = sessionInvitesHeader;
    }

    public boolean isMy_schdule() {
        return my_schdule;
    }

    public String getRequestBookingDate() {
        return requestBookingDate;
    }

    public void setRequestBookingDate(String requestBookingDate) {
        this.requestBookingDate = requestBookingDate;
    }

    public String getBooking_paid_status() {
        return booking_paid_status;
    }

    public void setBooking_paid_status(String booking_paid_status) {
        this.booking_paid_status = booking_paid_status;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getNoattendee() {
        return noattendee;
    }

    public void setNoattendee(String noattendee) {
        this.noattendee = noattendee;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getBooking_start_date() {
        return booking_start_date;
    }

    public void setBooking_start_date(String booking_start_date) {
        this.booking_start_date = booking_start_date;
    }

    /**
     * Reads the same field as isMy_schdule, so the two always agree.
     */
    public boolean getMy_schdule() {
        return my_schdule;
    }

    public void setMy_schdule(boolean my_schdule) {
        this.my_schdule = my_schdule;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getAccept_status() {
        return accept_status;
    }

    public void setAccept_status(String accept_status) {
        this.accept_status = accept_status;
    }

    public String getIs_cancelled() {
        return is_cancelled;
    }

    public void setIs_cancelled(String is_cancelled) {
        this.is_cancelled = is_cancelled;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSession_from() {
        return session_from;
    }

    public void setSession_from(String session_from) {
        this.session_from = session_from;
    }

    public String getEventlistingsortbytime() {
        return eventlistingsortbytime;
    }

    public void setEventlistingsortbytime(String eventlistingsortbytime) {
        this.eventlistingsortbytime = eventlistingsortbytime;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public int getView_status() {
        return view_status;
    }

    public void setView_status(int view_status) {
        this.view_status = view_status;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Prints most fields for logging; headerTag, allow_cancel_booking, sessionInvitesHeader,
     * booked_status and requestBookingDate are left out, so read those through their getters when
     * debugging.
     */
    @Override
    public String toString() {
        return "ClassPojo [" +
                "booking_paid_status = " + booking_paid_status + ", " +
                "instructor = " + instructor + ", " +
                "noattendee = " + noattendee + ", " +
                "booking_id = " + booking_id + ", " +
                "booking_start_date = " + booking_start_date + ", " +
                "my_schdule = " + my_schdule + ", " +
                "event_id = " + event_id + ", " +
                "event_title = " + event_title + ", " +
                "accept_status = " + accept_status + ", " +
                "is_cancelled = " + is_cancelled + ", " +
                "resourceId = " + resourceId + ", " +
                "duration = " + duration + ", " +
                "session_from = " + session_from + ", " +
                "eventlistingsortbytime = " + eventlistingsortbytime + ", " +
                "start = " + start + ", " +
                "capacity = " + capacity + ", " +
                "view_status = " + view_status + ", " +
                "end = " + end + "]";
    }

}
