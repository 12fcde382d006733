/*
 * Jackson binding types for a payload holding a list of entries under the key dataBean.
 * MClassesLists is the outer object and DataBeanBean is one entry. Jackson maps JSON keys through
 * the getters and setters, whose names give property names such as event_id, resourceId, titleS
 * and booked_status. JsonParser can read such a string with getObjectFromString(data,
 * MClassesLists.class). Most entry values are Strings; titleStatus, eventlistingsortbytime and
 * booked_status are the only primitive fields.
 */
package com.solvilin.client.Supports;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown keys at this outer level are ignored. The annotation does not carry over to
 * DataBeanBean, so with JsonParser's default ObjectMapper an unknown key inside an entry fails the
 * read, and the result is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MClassesLists {

    /**
     * Null when the key is absent from the JSON; an empty JSON array gives an empty list.
     */
    private List<DataBeanBean> dataBean;

    public List<DataBeanBean> getDataBean() {
        return dataBean;
    }

    public void setDataBean(List<DataBeanBean> dataBean) {
        this.dataBean = dataBean;
    }

/**
 * Static, so Jackson can create entries without an outer instance. It uses the implicit no-arg
 * constructor and then calls the setters.
 */
public static class DataBeanBean {

 private String event_id;
 /**
  * Property names follow the accessor names as written, so the JSON must use resourceId and titleS
  * here, while most other keys are snake_case.
  */
 private String resourceId;

 /**
  * capacity, price and required_credits are Strings. Jackson turns a JSON number such as 12 into
  * "12", so either form binds.
  */
 private String capacity;

 private String titleS;

 private String price;

 private String event_title;

 private String description;

 private String event_location;

 private String session_type;

 private String what_we_supply;

 private String things_to_bring;

 private String payment_mandatory;

 private String required_credits;

 private String event_repeat;

 private String event_repeat_every;

 /**
  * The date and time fields stay raw Strings; nothing here parses them or checks that the end
  * comes after the start.
  */
 private String event_date;

 private String event_start_time;

 private String event_end_time;

 private String event_enddate;

 private String type_color;

 private String instructor;

 private String is_cancelled;

 private String start;

 private String duration;

 /**
  * Starts at 0 and stays 0 unless the JSON or a caller sets it.
  */
 private int titleStatus=0;

 /**
  * An int, so a JSON number or a numeric string such as "3" binds, while non-numeric text fails
  * the read.
  */
 private int eventlistingsortbytime;

 /**
  * Defaults to false. Its getter is isBooked_status, which Jackson also treats as the property
  * booked_status.
  */
 private boolean booked_status=false;

 private String booking_id;

 private String class_booking_status;

 private String allow_cancel_booking;

 public String getAllow_cancel_booking() {
  return allow_cancel_booking;
 }

 public void setAllow_cancel_booking(String allow_cancel_booking) {
  this.allow_cancel_booking = allow_cancel_booking;
 }

 public String getBooking_id() {
  return booking_id;
 }

 public void setBooking_id(String booking_id) {
  this.booking_id = booking_id;
 }

 public String getClass_booking_status() {
  return class_booking_status;
 }

 public void setClass_booking_status(String class_booking_status) {
  this.class_booking_status = class_booking_status;
 }

 /**
  * Jackson accepts the is prefix only because the return type is boolean.
  */
 public boolean isBooked_status() {
  return booked_status;
 }

 public void setBooked_status(boolean booked_status) {
  this.booked_status = booked_status;
 }


 public String getEvent_id() {
  return event_id;
 }

public void setEvent_id(String event_id) {
 this.event_id = event_id;
}

 public String getResourceId() {
  return resourceId;
 }

 public void setResourceId(String resourceId) {
  this.resourceId = resourceId;
 }

 public String getCapacity() {
  return capacity;
 }

 public void setCapacity(String capacity) {
  this.capacity = capacity;
 }

 public String getPrice() {
  return price;
 }

 public void setPrice(String price) {
  this.price = price;
 }

 public String getEvent_title() {
  return event_title;
 }

 public void setEvent_title(String event_title) {
  this.event_title = event_title;
 }

 public String getDescription() {
  return description;
 }

 public void setDescription(String description) {
  this.description = description;
 }

 public String getEvent_location() {
  return event_location;
 }

 public void setEvent_location(String event_location) {
  this.event_location = event_location;
 }

 public String getSession_type() {
  return session_type;
 }

 public void setSession_type(String session_type) {
  this.session_type = session_type;
 }

 public String getWhat_we_supply() {
  return what_we_supply;
 }

 public void setWhat_we_supply(String what_we_supply) {
  this.what_we_supply = what_we_supply;
 }

 public String getThings_to_bring() {
  return things_to_bring;
 }

 public void setThings_to_bring(String things_to_bring) {
  this.things_to_bring = things_to_bring;
 }

 public String getPayment_mandatory() {
  return payment_mandatory;
 }

 public void setPayment_mandatory(String payment_mandatory) {
  this.payment_mandatory = payment_mandatory;
 }

 public String getRequired_credits() {
  return required_credits;
 }

 public void setRequired_credits(String required_credits) {
  this.required_credits = required_credits;
 }

 public String getEvent_repeat() {
  return event_repeat;
 }

 public void setEvent_repeat(String event_repeat) {
  this.event_repeat = event_repeat;
 }

 public String getEvent_repeat_every() {
  return event_repeat_every;
 }

 public void setEvent_repeat_every(String event_repeat_every) {
  this.event_repeat_every = event_repeat_every;
 }

 public String getEvent_date() {
  return event_date;
 }

 public void setEvent_date(String event_date) {
  this.event_date = event_date;
 }

 public String getEvent_start_time() {
  return event_start_time;
 }

 public void setEvent_start_time(String event_start_time) {
  this.event_start_time = event_start_time;
 }

 public String getEvent_end_time() {
  return event_end_time;
 }

 public void setEvent_end_time(String event_end_time) {
  this.event_end_time = event_end_time;
 }

 public String getEvent_enddate() {
  return event_enddate;
 }

 public void setEvent_enddate(String event_enddate) {
  this.event_enddate = event_enddate;
 }

 public String getType_color() {
  return type_color;
 }

 public void setType_color(String type_color) {
  this.type_color = type_color;
 }

 public String getInstructor() {
  return instructor;
 }

 public void setInstructor(String instructor) {
  this.instructor = instructor;
 }

 public String getIs_cancelled() {
  return is_cancelled;
 }

 public void setIs_cancelled(String is_cancelled) {
  this.is_cancelled = is_cancelled;
 }

 public String getDuration() {
  return duration;
 }

 public void setDuration(String duration) {
  this.duration = duration;
 }

 /**
  * Used by Jackson in both directions, so renaming it changes the JSON key.
  */
 public int getEventlistingsortbytime() {
  return eventlistingsortbytime;
 }

 public void setEventlistingsortbytime(int eventlistingsortbytime) {
  this.eventlistingsortbytime = eventlistingsortbytime;
 }

 public String getStart() {
  return start;
 }

 public void setStart(String start) {
  this.start = start;
 }

 /**
  * Returns the int flag, separate from the titleS string below.
  */
 public int getTitleStatus() {
  return titleStatus;
 }

 public void setTitleStatus(int titleStatus) {
  this.titleStatus = titleStatus;
 }

 public String getTitleS() {
  return titleS;
 }

 public void setTitleS(String titleS) {
  this.titleS = titleS;
 }
}

}
