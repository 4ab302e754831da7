/*
 * Receives the single result number of a put-on-sale call from JSON; result stays null when the
 * response has no such key.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class PutOnSaleResult extends GenericJson {

	@Key
	private Integer result;

	public Integer getResult() {
		return this.result;
	}

	public PutOnSaleResult setResult(Integer result) {
		this.result = result;
		return this;
	}

	/**
	 * Unknown names are kept as extra JSON keys rather than rejected.
	 */
	@Override
	public PutOnSaleResult set(String fieldName, Object value) {
		return (PutOnSaleResult) super.set(fieldName, value);
	}

	@Override
	public PutOnSaleResult clone() {
		return (PutOnSaleResult) super.clone();
	}

}
