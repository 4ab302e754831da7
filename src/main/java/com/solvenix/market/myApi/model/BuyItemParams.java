/*
 * Carries the itemId, price and uid values of a buy call as JSON; each @Key field maps to a JSON
 * key of the same name, and setters return this for chaining.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class BuyItemParams extends GenericJson {

	@Key
	private Integer itemId;

	public Integer getItemId() {
		return this.itemId;
	}

	public BuyItemParams setItemId(Integer itemId) {
		this.itemId = itemId;
		return this;
	}

	@Key
	private Integer price;

	public Integer getPrice() {
		return this.price;
	}

	public BuyItemParams setPrice(Integer price) {
		this.price = price;
		return this;
	}

	@Key
	private String uid;

	public String getUid() {
		return this.uid;
	}

	public BuyItemParams setUid(String uid) {
		this.uid = uid;
		return this;
	}

	@Override
	public BuyItemParams set(String fieldName, Object value) {
		return (BuyItemParams) super.set(fieldName, value);
	}

	@Override
	public BuyItemParams clone() {
		return (BuyItemParams) super.clone();
	}

}
