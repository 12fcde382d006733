/*
 * Declares an empty class with no fields or methods.
 */
package com.solvilin.client.Supports;

public class MNetWork {
}
