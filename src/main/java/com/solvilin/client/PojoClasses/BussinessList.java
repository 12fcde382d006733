/*
 * Holds one business entry with name, description, image and id strings plus a boolean isIndicate
 * flag, and the getters and setters pass each value through unchanged.
 */
package com.solvilin.client.PojoClasses;

public class BussinessList {
	private String business_description;

	private String business_name;

	private String business_profile_image;

	private String biztrainer_id;

	private String stripe_payments_public_key;
	private String stripe_payments_private_key;



	/**
	 * Starts false for each new instance, and Gson sets it only if the data carries an isIndicate
	 * key; otherwise it changes only through setIndicate.
	 */
	private boolean isIndicate = false;


	public String getBusiness_description ()
	{
		return business_description;
	}

	public void setBusiness_description (String business_description)
	{
		this.business_description = business_description;
	}

	public String getBusiness_name ()
	{
		return business_name;
	}

	public void setBusiness_name (String business_name)
	{
		this.business_name = business_name;
	}

	public String getBusiness_profile_image ()
	{
		return business_profile_image;
	}

	public void setBusiness_profile_image (String business_profile_image)
	{
		this.business_profile_image = business_profile_image;  
	}

	public String getBiztrainer_id ()
	{
		return biztrainer_id;
	}

	public void setBiztrainer_id (String biztrainer_id)
	{
		this.biztrainer_id = biztrainer_id;
	}

	/**
	 * Prints only business_name, business_profile_image and biztrainer_id under a ClassPojo label,
	 * and the description and the flag are left out.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [business_name = "+ business_name +", business_profile_image = "+ business_profile_image +", biztrainer_id = "+ biztrainer_id +"]";
	}

	/**
	 * Read with isIndicate() rather than a get prefix, the usual boolean bean form.
	 */
	public boolean isIndicate() {
		return isIndicate;
	}

	public void setIndicate(boolean indicate) {
		isIndicate = indicate;
	}

	public String getStripe_payments_public_key() {
		return stripe_payments_public_key;
	}

	public void setStripe_payments_public_key(String stripe_payments_public_key) {
		this.stripe_payments_public_key = stripe_payments_public_key;
	}

	public String getStripe_payments_private_key() {
		return stripe_payments_private_key;
	}

	public void setStripe_payments_private_key(String stripe_payments_private_key) {
		this.stripe_payments_private_key = stripe_payments_private_key;
	}
}
