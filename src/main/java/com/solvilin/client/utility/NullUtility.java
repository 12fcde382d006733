/*
 * Decides whether a value counts as missing, judged by its trimmed string form.
 */
package com.solvilin.client.utility;

public class NullUtility {

    /**
     * Returns true for null, blank text, and trimmed "null" or "Null"; "NULL" gives false. A
     * toString() that throws also gives true.
     */
    public static boolean isNull(Object object) {
        boolean isNull = false;
        try {
            if (object == null) {
                isNull = true;
            } else if (object.toString().trim().equals("") || object.toString().trim().isEmpty() || object.toString().trim().equals("null") || object.toString().trim().equals("Null")) {
                isNull = true;
            } else {
                isNull = false;
            }
        } catch (Exception e) {
            isNull = true;
        }
        return isNull;
    }

}
