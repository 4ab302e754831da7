/*
 * Pairs a case with an optional id; a non-null id hides the price.
 */
package com.solvenix.dogefut.inventory;

import com.solvenix.dogefut.cases.Case;

public class InventoryObject {
    public Case inventoryCase;
    public Integer myCaseId;
}
