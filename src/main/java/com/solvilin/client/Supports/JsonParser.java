/*
 * Wraps Jackson's ObjectMapper in static helpers. One turns an object into a JSON string; the
 * others turn a string back into an object, either by Class or by TypeReference for generic types
 * such as a List of beans.
 */
package com.solvilin.client.Supports;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonParser {

    /**
     * Creates a new ObjectMapper for each call. On an IOException the stack trace is printed and
     * null is returned, so callers see null instead of an exception.
     */
    public static <T> String toJSONString(T obj) {
        String toReturn = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            toReturn = mapper.writeValueAsString(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    public static <T> Object getObjectFromString(String data, Class<T> valueType) {
        Object toReturn = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            toReturn = mapper.readValue(data, valueType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    /**
     * Use this overload when the target type has generic parameters that a Class literal cannot
     * carry; the caller must cast the result.
     */
    public static <T> Object getObjectFromString(String data, TypeReference<T> ref) {
        Object toReturn = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            toReturn = mapper.readValue(data, ref);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
}
