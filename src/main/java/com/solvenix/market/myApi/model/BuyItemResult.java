/*
 * Receives the bestPrice, result and transactionPrice numbers of a buy call from JSON; the parser
 * fills each @Key field from the JSON key of the same name.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class BuyItemResult extends GenericJson {

	/**
	 * Integer rather than int, so a key absent from the JSON leaves the field null instead of
	 * zero; callers must null-check before unboxing.
	 */
	@Key
	private Integer bestPrice;

	@Key
	private Integer result;

	@Key
	private Integer transactionPrice;

	public Integer getBestPrice() {
		return this.bestPrice;
	}

	public BuyItemResult setBestPrice(Integer bestPrice) {
		this.bestPrice = bestPrice;
		return this;
	}

	public Integer getResult() {
		return this.result;
	}

	public BuyItemResult setResult(Integer result) {
		this.result = result;
		return this;
	}

	public Integer getTransactionPrice() {
		return this.transactionPrice;
	}

	public BuyItemResult setTransactionPrice(Integer transactionPrice) {
		this.transactionPrice = transactionPrice;
		return this;
	}

	@Override
	public BuyItemResult set(String fieldName, Object value) {
		return (BuyItemResult) super.set(fieldName, value);
	}

	@Override
	public BuyItemResult clone() {
		return (BuyItemResult) super.clone();
	}

}
