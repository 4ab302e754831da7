/*
 * Receives the single result number of a remove-from-sale call from JSON via its @Key field.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class RemoveFromSaleResult extends GenericJson {

	@Key
	private Integer result;

	public Integer getResult() {
		return this.result;
	}

	public RemoveFromSaleResult setResult(Integer result) {
		this.result = result;
		return this;
	}

	@Override
	public RemoveFromSaleResult set(String fieldName, Object value) {
		return (RemoveFromSaleResult) super.set(fieldName, value);
	}

	/**
	 * Overridden only to narrow the return type, so a copy needs no cast.
	 */
	@Override
	public RemoveFromSaleResult clone() {
		return (RemoveFromSaleResult) super.clone();
	}

}
