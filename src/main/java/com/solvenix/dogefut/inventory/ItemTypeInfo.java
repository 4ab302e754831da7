/*
 * Describes an item type by name, count held, grouping flag and nested types.
 */
package com.solvenix.dogefut.inventory;

import java.util.List;

public class ItemTypeInfo {
    public String name;
    public List<ItemTypeInfo> weapons;
    public int have;
    public boolean isGrouping;
}
