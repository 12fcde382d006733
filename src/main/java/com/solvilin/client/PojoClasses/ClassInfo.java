/*
 * Carries one class or event record as 56 string fields plus a single nested VaildCreditsList,
 * each with a getter and setter that store and return the value unchanged. Dates, durations,
 * prices, credit counts, capacity, coordinates and flag-named values are all kept as text, so any
 * comparison or calculation happens in the caller after its own parsing. The class has no
 * annotations, so a name-based mapper such as Gson matches keys against the field names exactly as
 * spelled. toString dumps every field except checkin_status.
 */
package com.solvilin.client.PojoClasses;

/**
 * This class does not implement Serializable, unlike ActiveMembership, so writing an instance to
 * an ObjectOutputStream throws NotSerializableException.
 */
public class ClassInfo {

	/**
	 * instructor and instructor_id are separate strings, and setting one never updates the other,
	 * so both must be set together when building a record by hand.
	 */
	private String instructor;

	private String created_on;

	private String event_type;

	/**
	 * Flag-named fields such as this one, is_paid, is_delete and isAllowedBooking are Strings, not
	 * booleans. A check on them is a string comparison, and a null field from a missing key or an
	 * unused setter must be handled before calling equals on it.
	 */
	private String is_blockslots;

	/**
	 * type, type_name and type_color are three separate strings, and changing type through setType
	 * leaves the name and colour as they were.
	 */
	private String type;

	/**
	 * Several date-like fields (event_booking_date, event_from, event_to, event_enddate,
	 * event_date, to_date, start, created_on, updated_on) coexist with no rule here tying them
	 * together, and the class neither orders nor validates them.
	 */
	private String event_booking_date;

	private String type_color;

	private String promote_event;

	/**
	 * The timezone string is stored beside the date strings but never applied to them here, so any
	 * conversion is the caller's.
	 */
	private String timezone;

	private String description;

	private String event_location;

	/**
	 * Duration is split into duration_hours and duration_min strings that this class never
	 * combines into one value.
	 */
	private String duration_hours;

	private String instructor_id;

	private String created_by;

	private String host;

	/**
	 * status, is_delete and checkin_status are independent strings that the class does not
	 * reconcile, so callers decide which one governs.
	 */
	private String status;

	private String event_from;

	/**
	 * Stored exactly as given, and the class does not build or check a path or address from it.
	 */
	private String image;

	private String promote_on_anyclass;

	private String event_enddate;

	private String duration_min;

	private String selected_days;

	/**
	 * price and req_credits are separate strings, so a record can carry both a money price and a
	 * credit cost, and nothing here picks which applies.
	 */
	private String price;

	private String req_credits;

	private String start;

	/**
	 * Coordinates are strings under these exact spellings, latituide and longituide, and renaming
	 * either changes the key a name-based mapper matches.
	 */
	private String latituide;

	private String type_name;

	private String is_paid;

	private String event_to;

	/**
	 * Repeat settings are spread over event_repeat, event_repeat_every, event_repeatyn and
	 * selected_days, all plain strings that this class never expands into dates.
	 */
	private String event_repeat_every;

	private String event_repeat;

	private String event_id;

	/**
	 * client_ids and group_ids are held as single strings rather than lists, so any splitting is
	 * left to callers.
	 */
	private String client_ids;

	private String is_delete;

	/**
	 * remind_client_flag and remind_me_flag are two separate strings, and setting one leaves the
	 * other untouched.
	 */
	private String remind_client_flag;

	private String title;

	private String things_to_bring;

	private String isAllowedBooking;

	private String updated_by;

	private String session_type;

	/**
	 * capacity and attendees are both strings, and the class computes nothing from them, such as
	 * free places.
	 */
	private String capacity;

	private String attendees;

	/**
	 * main_event_id sits beside event_id as a second plain string, and the class does not link the
	 * two records.
	 */
	private String main_event_id;

	private String audience;

	private String group_ids;

	/**
	 * Kept as one opaque string that the class never parses.
	 */
	private String custom_field;

	private String stripe_amex_plan_id;

	private String remind_me_flag;

	private String event_update_cron;

	private String longituide;

	private String event_date;

	/**
	 * This is the only non-String field, and toString inserts its own toString, or the text null
	 * when it is unset, through string concatenation.
	 */
	private VaildCreditsList vaildCreditsList;

	private String updated_on;

	private String to_date;

	private String event_repeatyn;

	private String what_we_supply;

	/**
	 * Declared after the other fields and left out of toString, so log output built from toString
	 * never shows it.
	 */
	private  String checkin_status;

	public String getCheckin_status() {
		return checkin_status;
	}

	public void setCheckin_status(String checkin_status) {
		this.checkin_status = checkin_status;
	}

	public String getInstructor ()
	{
		return instructor;
	}

	public void setInstructor (String instructor)
	{
		this.instructor = instructor;
	}

	public String getCreated_on ()
	{
		return created_on;
	}

	public void setCreated_on (String created_on)
	{
		this.created_on = created_on;
	}

	public String getEvent_type ()
	{
		return event_type;
	}

	public void setEvent_type (String event_type)
	{
		this.event_type = event_type;
	}

	public String getIs_blockslots ()
	{
		return is_blockslots;
	}

	public void setIs_blockslots (String is_blockslots)
	{
		this.is_blockslots = is_blockslots;
	}

	public String getType ()
	{
		return type;
	}

	public void setType (String type)
	{
		this.type = type;
	}

	public String getEvent_booking_date ()
	{
		return event_booking_date;
	}

	public void setEvent_booking_date (String event_booking_date)
	{
		this.event_booking_date = event_booking_date;
	}

	public String getType_color ()
	{
		return type_color;
	}

	public void setType_color (String type_color)
	{
		this.type_color = type_color;
	}

	public String getPromote_event ()
	{
		return promote_event;
	}

	public void setPromote_event (String promote_event)
	{
		this.promote_event = promote_event;
	}

	public String getTimezone ()
	{
		return timezone;
	}

	public void setTimezone (String timezone)
	{
		this.timezone = timezone;
	}

	public String getDescription ()
	{
		return description;
	}

	public void setDescription (String description)
	{
		this.description = description;
	}

	public String getEvent_location ()
	{
		return event_location;
	}

	public void setEvent_location (String event_location)
	{
		this.event_location = event_location;
	}

	public String getDuration_hours ()
	{
		return duration_hours;
	}

	public void setDuration_hours (String duration_hours)
	{
		this.duration_hours = duration_hours;
	}

	public String getInstructor_id ()
	{
		return instructor_id;
	}

	public void setInstructor_id (String instructor_id)
	{
		this.instructor_id = instructor_id;
	}

	public String getCreated_by ()
	{
		return created_by;
	}

	public void setCreated_by (String created_by)
	{
		this.created_by = created_by;
	}

	public String getHost ()
	{
		return host;
	}

	public void setHost (String host)
	{
		this.host = host;
	}

	public String getStatus ()
	{
		return status;
	}

	public void setStatus (String status)
	{
		this.status = status;
	}

	public String getEvent_from ()
	{
		return event_from;
	}

	public void setEvent_from (String event_from)
	{
		this.event_from = event_from;
	}

	public String getImage ()
	{
		return image;
	}

	public void setImage (String image)
	{
		this.image = image;
	}

	public String getPromote_on_anyclass ()
	{
		return promote_on_anyclass;
	}

	public void setPromote_on_anyclass (String promote_on_anyclass)
	{
		this.promote_on_anyclass = promote_on_anyclass;
	}

	public String getEvent_enddate ()
	{   
		return event_enddate;
	}   

	public void setEvent_enddate (String event_enddate)
	{
		this.event_enddate = event_enddate;
	}

	public String getDuration_min ()
	{
		return duration_min;
	}

	public void setDuration_min (String duration_min)
	{
		this.duration_min = duration_min;
	}

	public String getSelected_days ()
	{
		return selected_days;
	}

	public void setSelected_days (String selected_days)
	{
		this.selected_days = selected_days;
	}

	public String getPrice ()
	{
		return price;
	}

	public void setPrice (String price)
	{
		this.price = price;
	}

	public String getReq_credits ()
	{
		return req_credits;
	}

	public void setReq_credits (String req_credits)
	{
		this.req_credits = req_credits;
	}

	public String getStart ()
	{
		return start;
	}

	public void setStart (String start)
	{
		this.start = start;
	}

	public String getLatituide ()
	{
		return latituide;
	}

	public void setLatituide (String latituide)
	{
		this.latituide = latituide;
	}

	public String getType_name ()
	{
		return type_name;
	}

	public void setType_name (String type_name)
	{
		this.type_name = type_name; 
	}

	public String getIs_paid ()
	{
		return is_paid;
	}

	public void setIs_paid (String is_paid)
	{
		this.is_paid = is_paid;
	}

	public String getEvent_to ()
	{
		return event_to;
	}

	public void setEvent_to (String event_to)
	{
		this.event_to = event_to;
	}

	public String getEvent_repeat_every ()
	{
		return event_repeat_every;
	}

	public void setEvent_repeat_every (String event_repeat_every)
	{
		this.event_repeat_every = event_repeat_every;
	}

	public String getEvent_repeat ()
	{
		return event_repeat;
	}

	public void setEvent_repeat (String event_repeat)
	{
		this.event_repeat = event_repeat;
	}

	public String getEvent_id ()
	{
		return event_id;
	}

	public void setEvent_id (String event_id)
	{
		this.event_id = event_id;
	}

	public String getClient_ids ()
	{
		return client_ids;
	}

	public void setClient_ids (String client_ids)
	{
		this.client_ids = client_ids;
	}

	public String getIs_delete ()
	{
		return is_delete;
	}

	public void setIs_delete (String is_delete)
	{ 
		this.is_delete = is_delete;
	}

	public String getRemind_client_flag ()
	{
		return remind_client_flag;
	}

	public void setRemind_client_flag (String remind_client_flag)
	{
		this.remind_client_flag = remind_client_flag;
	}

	public String getTitle ()
	{
		return title;
	}

	public void setTitle (String title)
	{
		this.title = title;
	}

	public String getThings_to_bring ()
	{
		return things_to_bring;
	}

	public void setThings_to_bring (String things_to_bring)
	{
		this.things_to_bring = things_to_bring;
	}

	public String getIsAllowedBooking ()
	{
		return isAllowedBooking;
	}

	public void setIsAllowedBooking (String isAllowedBooking)
	{
		this.isAllowedBooking = isAllowedBooking;
	}

	public String getUpdated_by ()
	{
		return updated_by;
	}

	public void setUpdated_by (String updated_by)
	{
		this.updated_by = updated_by; 
	}

	public String getSession_type ()
	{
		return session_type;
	}

	public void setSession_type (String session_type)

	{
		this.session_type = session_type;
	}

	public String getCapacity ()
	{
		return capacity;
	}

	public void setCapacity (String capacity)
	{
		this.capacity = capacity;
	}

	public String getAttendees ()
	{
		return attendees;
	}

	public void setAttendees (String attendees)
	{
		this.attendees = attendees;
	}

	public String getMain_event_id ()
	{
		return main_event_id;
	}

	public void setMain_event_id (String main_event_id)
	{
		this.main_event_id = main_event_id;
	}

	public String getAudience ()
	{
		return audience;
	}

	public void setAudience (String audience)
	{
		this.audience = audience;
	}

	public String getGroup_ids ()
	{
		return group_ids;
	}

	public void setGroup_ids (String group_ids)
	{
		this.group_ids = group_ids;
	}

	public String getCustom_field ()
	{ 
		return custom_field;
	}

	public void setCustom_field (String custom_field)
	{
		this.custom_field = custom_field;
	}

	public String getStripe_amex_plan_id ()
	{
		return stripe_amex_plan_id ;
	}

	public void setStripe_amex_plan_id (String stripe_amex_plan_id )
	{
		this.stripe_amex_plan_id  = stripe_amex_plan_id ;
	}

	public String getRemind_me_flag ()
	{
		return remind_me_flag;
	}

	public void setRemind_me_flag (String remind_me_flag)
	{
		this.remind_me_flag = remind_me_flag;
	}

	public String getEvent_update_cron ()
	{
		return event_update_cron;
	}

	public void setEvent_update_cron (String event_update_cron)
	{
		this.event_update_cron  = event_update_cron;
	}

	public String getLongituide ()
	{
		return longituide;
	}

	public void setLongituide (String longituide)
	{
		this.longituide = longituide;
	}

	public String getEvent_date ()
	{
		return event_date;
	}

	public void setEvent_date (String event_date)
	{
		this.event_date = event_date;
	}

	/**
	 * Returns the stored VaildCreditsList reference itself, so changes made through it are seen by
	 * this record.
	 */
	public VaildCreditsList getVaildCreditsList ()
	{
		return vaildCreditsList;
	}

	public void setVaildCreditsList (VaildCreditsList vaildCreditsList)
	{
		this.vaildCreditsList = vaildCreditsList;
	}

	public String getUpdated_on ()
	{
		return updated_on;
	}

	public void setUpdated_on (String updated_on)
	{
		this.updated_on = updated_on;	
	}

	public String getTo_date ()
	{
		return to_date;
	}

	public void setTo_date (String to_date)
	{
		this.to_date = to_date;
	}

	public String getEvent_repeatyn ()
	{
		return event_repeatyn;
	}

	public void setEvent_repeatyn (String event_repeatyn)
	{
		this.event_repeatyn  = event_repeatyn;
	}

	public String getWhat_we_supply ()
	{
		return what_we_supply;
	}

	public void setWhat_we_supply (String what_we_supply)
	{
		this.what_we_supply = what_we_supply;
	}   

	/**
	 * Builds one long ClassPojo [...] line by concatenating every field except checkin_status in
	 * declaration order. A null field prints as null rather than throwing, and because description
	 * and other free text are included, the line can be very long.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [instructor = "+instructor+", created_on = "+created_on+", event_type = "+event_type+", is_blockslots = "+is_blockslots+", type = "+type+", event_booking_date = "+event_booking_date+", type_color = "+type_color+", promote_event = "+promote_event+", timezone = "+timezone+", description = "+description+", event_location = "+event_location+", duration_hours = "+duration_hours+", instructor_id = "+instructor_id+", created_by = "+created_by+", host = "+host+", status = "+status+", event_from = "+event_from+", image = "+image+", promote_on_anyclass = "+promote_on_anyclass+", event_enddate = "+event_enddate+", duration_min = "+duration_min+", selected_days = "+selected_days+", price = "+price+", req_credits = "+req_credits+", start = "+start+", latituide = "+latituide+", type_name = "+type_name+", is_paid = "+is_paid+", event_to = "+event_to+", event_repeat_every = "+event_repeat_every+", event_repeat = "+event_repeat+", event_id = "+event_id+", client_ids = "+client_ids+", is_delete = "+is_delete+", remind_client_flag = "+remind_client_flag+", title = "+title+", things_to_bring = "+things_to_bring+", isAllowedBooking = "+isAllowedBooking+", updated_by = "+updated_by+", session_type = "+session_type+", capacity = "+capacity+", attendees = "+attendees+", main_event_id = "+main_event_id+", audience = "+audience+", group_ids = "+group_ids+", custom_field = "+custom_field+", stripe_amex_plan_id = "+stripe_amex_plan_id+", remind_me_flag = "+remind_me_flag+", event_update_cron = "+event_update_cron+", longituide = "+longituide+", event_date = "+event_date+", vaildCreditsList = "+vaildCreditsList+", updated_on = "+updated_on+", to_date = "+to_date+", event_repeatyn = "+event_repeatyn+", what_we_supply = "+what_we_supply+"]";
	} 
}
