/*
 * Reads a JSON value as a long count of milliseconds since the epoch, so 1000 becomes one second
 * past 1970-01-01T00:00:00Z; a null element yields null.
 */
package com.zenvino.observe.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
    {
        return json == null ? null : new Date(json.getAsLong());
    }
}
