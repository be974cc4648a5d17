/*
 * Holds one validation failure: the annotation type involved, a field name and a message text. All
 * three can be set through the constructor or through setters, and toString prints them. It
 * implements Serializable, and its Class and String fields are serializable as well.
 */
package com.sylevik.validator.entity;

import java.io.Serializable;
import java.lang.annotation.Annotation;

public class InvalidFieldDescription implements Serializable
{
    /**
     * Any annotation type, for example Max.class.
     */
    private Class<? extends Annotation> aClass;
    private String field;
    private String description;

    public void setAClass(Class<? extends Annotation> aClass)
    {
        this.aClass = aClass;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setField(String field)
    {
        this.field = field;
    }

    @Override
    public String toString()
    {
        // Class.toString prefixes "interface " for annotation types, so Max with field "age"
        // prints as "InvalidFieldDescription(aClass=interface
        // com.sylevik.validator.annotation.Max, field=age, description=...)". Unset values print
        // as null.
        return "InvalidFieldDescription(aClass=" + this.getAClass() + ", field=" + this.getField() + ", description=" + this.getDescription() + ")";
    }

    public InvalidFieldDescription(Class<? extends Annotation> aClass, String field, String description)
    {
        this.aClass = aClass;
        this.field = field;
        this.description = description;
    }

    public Class<? extends Annotation> getAClass()
    {
        return this.aClass;
    }

    public String getField()
    {
        return this.field;
    }

    public String getDescription()
    {
        return this.description;
    }
}
