package com.solvilin.client.PojoClasses;

/**
 * Placeholder for "system_settings" of the profile reply. None of its keys are read, so it maps
 * nothing and Gson skips the object's contents.
 */
public class System_settings {

}
