/*
 * Carries forceRemove, itemGuid and uid for a remove-from-sale call as JSON, each @Key field under
 * a key of the same name; setters return this for chaining.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class RemoveFromSaleParams extends GenericJson {

	/**
	 * Boolean, not boolean, so three states exist: true, false, and null, which leaves the key out
	 * of the serialized JSON.
	 */
	@Key
	private Boolean forceRemove;

	public Boolean getForceRemove() {
		return this.forceRemove;
	}

	public RemoveFromSaleParams setForceRemove(Boolean forceRemove) {
		this.forceRemove = forceRemove;
		return this;
	}

	@Key
	private String itemGuid;

	public String getItemGuid() {
		return this.itemGuid;
	}

	public RemoveFromSaleParams setItemGuid(String itemGuid) {
		this.itemGuid = itemGuid;
		return this;
	}

	@Key
	private String uid;

	public String getUid() {
		return this.uid;
	}

	public RemoveFromSaleParams setUid(String uid) {
		this.uid = uid;
		return this;
	}

	@Override
	public RemoveFromSaleParams set(String fieldName, Object value) {
		return (RemoveFromSaleParams) super.set(fieldName, value);
	}

	@Override
	public RemoveFromSaleParams clone() {
		return (RemoveFromSaleParams) super.clone();
	}

}
