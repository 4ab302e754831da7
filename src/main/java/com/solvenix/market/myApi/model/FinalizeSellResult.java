/*
 * Receives a price and a result number of a finalize-sell call from JSON, filled by the parser
 * through the two @Key fields.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class FinalizeSellResult extends GenericJson {

	@Key
	private Integer price;

	public Integer getPrice() {
		return this.price;
	}

	public FinalizeSellResult setPrice(Integer price) {
		this.price = price;
		return this;
	}

	/**
	 * Stays null when the JSON omits result, so unboxing it directly would throw
	 * NullPointerException.
	 */
	@Key
	private Integer result;

	public Integer getResult() {
		return this.result;
	}

	public FinalizeSellResult setResult(Integer result) {
		this.result = result;
		return this;
	}

	@Override
	public FinalizeSellResult set(String fieldName, Object value) {
		return (FinalizeSellResult) super.set(fieldName, value);
	}

	@Override
	public FinalizeSellResult clone() {
		return (FinalizeSellResult) super.clone();
	}

}
