package com.solvenix.dogefut.utils;

import java.util.List;

/**
 * The code-indexed list of game.AbstractDao, under the name the cases package imports.
 */
public class AbstractDao<T extends AbstractBean> extends com.solvenix.dogefut.game.AbstractDao<T> {

    /**
     * Passes the list on unchanged; lookup by code comes from the superclass.
     */
    public AbstractDao(List<T> list) {
        super(list);
    }
}
