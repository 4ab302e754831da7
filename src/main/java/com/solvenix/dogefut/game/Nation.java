/*
 * Adds public name and cup strings to AbstractBean; NationDao indexes nations by name.
 */
package com.solvenix.dogefut.game;

import com.solvenix.dogefut.utils.AbstractBean;

public class Nation extends AbstractBean {

    public String name;
    public String cup;
}
