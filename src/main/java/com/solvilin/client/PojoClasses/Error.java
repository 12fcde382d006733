/*
 * Holds the already_logged string and shows it in toString; within this package, Error names this
 * class, not java.lang.Error.
 */
package com.solvilin.client.PojoClasses;

public class Error {

	private String already_logged;

	public String getAlready_logged ()
	{
		return already_logged;
	}

	public void setAlready_logged (String already_logged)
	{
		this.already_logged = already_logged;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [already_logged = "+already_logged+"]";
	} 
}
