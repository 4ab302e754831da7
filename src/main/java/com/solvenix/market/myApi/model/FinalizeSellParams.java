/*
 * Carries the itemGuid and uid strings of a finalize-sell call as JSON, each @Key field under a
 * key of the same name; setters return this so both can be set in one chain.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class FinalizeSellParams extends GenericJson {

	@Key
	private String itemGuid;

	public String getItemGuid() {
		return this.itemGuid;
	}

	public FinalizeSellParams setItemGuid(String itemGuid) {
		this.itemGuid = itemGuid;
		return this;
	}

	@Key
	private String uid;

	public String getUid() {
		return this.uid;
	}

	public FinalizeSellParams setUid(String uid) {
		this.uid = uid;
		return this;
	}

	@Override
	public FinalizeSellParams set(String fieldName, Object value) {
		return (FinalizeSellParams) super.set(fieldName, value);
	}

	@Override
	public FinalizeSellParams clone() {
		return (FinalizeSellParams) super.clone();
	}

}
