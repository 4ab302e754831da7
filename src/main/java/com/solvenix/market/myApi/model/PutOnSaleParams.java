/*
 * Carries the four values of a put-on-sale call as JSON: itemGuid and uid as strings, itemId and
 * price as numbers; each @Key field maps to a key of the same name, and setters return this for
 * chaining.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class PutOnSaleParams extends GenericJson {

	@Key
	private String itemGuid;

	public String getItemGuid() {
		return this.itemGuid;
	}

	public PutOnSaleParams setItemGuid(String itemGuid) {
		this.itemGuid = itemGuid;
		return this;
	}

	@Key
	private Integer itemId;

	public Integer getItemId() {
		return this.itemId;
	}

	public PutOnSaleParams setItemId(Integer itemId) {
		this.itemId = itemId;
		return this;
	}

	@Key
	private Integer price;

	public Integer getPrice() {
		return this.price;
	}

	public PutOnSaleParams setPrice(Integer price) {
		this.price = price;
		return this;
	}

	/**
	 * A field left null is left out when the object is serialized, so unset values do not appear
	 * as JSON null.
	 */
	@Key
	private String uid;

	public String getUid() {
		return this.uid;
	}

	public PutOnSaleParams setUid(String uid) {
		this.uid = uid;
		return this;
	}

	@Override
	public PutOnSaleParams set(String fieldName, Object value) {
		return (PutOnSaleParams) super.set(fieldName, value);
	}

	@Override
	public PutOnSaleParams clone() {
		return (PutOnSaleParams) super.clone();
	}

}
