/*
 * Receives a JSON array of sale items; the parser builds one MySaleItem per array element and
 * stores them in items in array order.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class FindPlayersItemsResult extends GenericJson {

	/**
	 * Null, not an empty list, when the JSON lacks items, so iterate only after a null check.
	 */
	@Key
	private java.util.List<MySaleItem> items;

	public java.util.List<MySaleItem> getItems() {
		return this.items;
	}

	public FindPlayersItemsResult setItems(java.util.List<MySaleItem> items) {
		this.items = items;
		return this;
	}

	@Override
	public FindPlayersItemsResult set(String fieldName, Object value) {
		return (FindPlayersItemsResult) super.set(fieldName, value);
	}

	@Override
	public FindPlayersItemsResult clone() {
		return (FindPlayersItemsResult) super.clone();
	}

}
