/*
 * Mutable holder pairing a public title string with an integer rating.
 */
package com.solvilin.client.PojoClasses;

public class Smiley {
    public String mTitle;
    public int mRating;
}
