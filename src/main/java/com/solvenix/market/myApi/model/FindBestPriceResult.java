/*
 * Wraps the single price number of a best-price lookup as JSON; price is null when the key is
 * missing.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class FindBestPriceResult extends GenericJson {

	@Key
	private Integer price;

	public Integer getPrice() {
		return this.price;
	}

	public FindBestPriceResult setPrice(Integer price) {
		this.price = price;
		return this;
	}

	@Override
	public FindBestPriceResult set(String fieldName, Object value) {
		return (FindBestPriceResult) super.set(fieldName, value);
	}

	/**
	 * Narrowing the return type lets callers copy without casting.
	 */
	@Override
	public FindBestPriceResult clone() {
		return (FindBestPriceResult) super.clone();
	}

}
