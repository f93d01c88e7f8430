/*
 * Wraps one shared Gson instance to turn objects into JSON and JSON back into objects of a given
 * Type.
 */
package com.garvirel.influence.backend.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Serializer {

    /**
     * Null until the first serialize or deserialize call creates it.
     */
    private static Gson serializer;

    private static Gson getSerializer() {
        if (serializer == null) {
            serializer = new Gson();
        }
        return serializer;
    }

    public static String serialize(Object object) {
        return getSerializer().toJson(object);
    }

    /**
     * Takes a Type rather than a Class so generic targets keep their type arguments.
     */
    public static <T> T deserialize(String json, Type typeOfT) {
        return getSerializer().fromJson(json, typeOfT);
    }

}
