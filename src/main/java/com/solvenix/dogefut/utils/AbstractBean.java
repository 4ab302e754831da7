package com.solvenix.dogefut.utils;

/**
 * A record looked up by its code (pack id, nation id as text).
 */
public class AbstractBean {

    /**
     * The lookup key, set directly on the public field.
     */
    public String code;
}
