/*
 * Holds one emergency contact as twelve strings: name, relation, phone, email, and an address
 * split into line, city, postcode, zone and country, with id fields for the address, zone and
 * country. The setters and getters pass values through unchanged, with no check of phone, email or
 * postcode format. toString prints all twelve for logging.
 */
package com.solvilin.client.PojoClasses;

public class Emergency_info {
	
	
	/**
	 * emergency_country_id and emergency_country are independent strings, as are emergency_zone_id
	 * and emergency_zone. Updating an id does not change the matching name, so both need setting
	 * together to stay consistent.
	 */
	private String emergency_country_id;
	
	private String emergency_phone;

	/**
	 * A separate string from the address parts below, and neither is derived from the other.
	 */
	private String emergency_address_id;

	private String emergency_country;

	/**
	 * Only a single address line, emergency_address_1, is held.
	 */
	private String emergency_address_1;

	private String emergency_name;

	private String emergency_zone;

	private String emergency_email;

	private String emergency_relation;

	private String emergency_zone_id;

	private String emergency_postcode;

	private String emergency_city;

	public String getEmergency_country_id ()
	{
		return emergency_country_id;
	}

	public void setEmergency_country_id (String emergency_country_id)
	{
		this.emergency_country_id = emergency_country_id;
	}
	
	public String getEmergency_phone ()
	{
		return emergency_phone;
	}

	public void setEmergency_phone (String emergency_phone)
	{
		this.emergency_phone = emergency_phone;    
	}

	public String getEmergency_address_id ()
	{
		return emergency_address_id; 
	}

	public void setEmergency_address_id (String emergency_address_id)
	{
		this.emergency_address_id = emergency_address_id;
	}

	public String getEmergency_country ()
	{   
		return emergency_country;
	}

	public void setEmergency_country (String emergency_country)
	{
		this.emergency_country = emergency_country;
	}

	public String getEmergency_address_1 ()
	{
		return emergency_address_1;
	}

	public void setEmergency_address_1 (String emergency_address_1)
	{
		this.emergency_address_1 = emergency_address_1;
	}

	public String getEmergency_name ()
	{ 
		return emergency_name;
	}

	public void setEmergency_name (String emergency_name)
	{
		this.emergency_name = emergency_name;
	}

	public String getEmergency_zone ()
	{
		return emergency_zone;
	}

	public void setEmergency_zone (String emergency_zone)
	{
		this.emergency_zone = emergency_zone;
	}

	public String getEmergency_email ()
	{
		return emergency_email;
	}

	public void setEmergency_email (String emergency_email)
	{
		this.emergency_email = emergency_email;
	}

	public String getEmergency_relation ()
	{
		return emergency_relation;
	}

	public void setEmergency_relation (String emergency_relation)
	{
		this.emergency_relation = emergency_relation;
	}

	public String getEmergency_zone_id ()
	{
		return emergency_zone_id;
	}

	public void setEmergency_zone_id (String emergency_zone_id)
	{
		this.emergency_zone_id = emergency_zone_id;
	}

	public String getEmergency_postcode ()
	{
		return emergency_postcode;
	}

	public void setEmergency_postcode (String emergency_postcode)
	{
		this.emergency_postcode = emergency_postcode;
	}

	public String getEmergency_city ()
	{
		return emergency_city;
	}

	public void setEmergency_city (String emergency_city)
	{
		this.emergency_city = emergency_city;
	}

	/**
	 * Concatenates all twelve fields under a ClassPojo label, printing null for any unset field,
	 * so the line includes the phone and email as stored.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [emergency_country_id = "+emergency_country_id+", emergency_phone = "+emergency_phone+", emergency_address_id = "+emergency_address_id+", emergency_country = "+emergency_country+", emergency_address_1 = "+emergency_address_1+", emergency_name = "+emergency_name+", emergency_zone = "+emergency_zone+", emergency_email = "+emergency_email+", emergency_relation = "+emergency_relation+", emergency_zone_id = "+emergency_zone_id+", emergency_postcode = "+emergency_postcode+", emergency_city = "+emergency_city+"]";
	}
}
