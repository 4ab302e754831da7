/*
 * Describes one item in a sale listing as JSON: identifiers (itemGuid, itemId), a price, a buyer
 * uid and two timestamps; FindPlayersItemsResult holds a list of these, and setters return this
 * for chaining.
 */
package com.solvenix.market.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class MySaleItem extends GenericJson {

	/**
	 * DateTime fields are parsed from and written as RFC 3339 date-time strings by the JSON
	 * library.
	 */
	@Key
	private com.google.api.client.util.DateTime buyDate;

	public com.google.api.client.util.DateTime getBuyDate() {
		return this.buyDate;
	}

	public MySaleItem setBuyDate(com.google.api.client.util.DateTime buyDate) {
		this.buyDate = buyDate;
		return this;
	}

	/**
	 * Stays null for any item whose JSON has no buyerUid key.
	 */
	@Key
	private String buyerUid;

	public String getBuyerUid() {
		return this.buyerUid;
	}

	public MySaleItem setBuyerUid(String buyerUid) {
		this.buyerUid = buyerUid;
		return this;
	}

	@Key
	private com.google.api.client.util.DateTime insertDate;

	public com.google.api.client.util.DateTime getInsertDate() {
		return this.insertDate;
	}

	public MySaleItem setInsertDate(com.google.api.client.util.DateTime insertDate) {
		this.insertDate = insertDate;
		return this;
	}

	@Key
	private String itemGuid;

	public String getItemGuid() {
		return this.itemGuid;
	}

	public MySaleItem setItemGuid(String itemGuid) {
		this.itemGuid = itemGuid;
		return this;
	}

	@Key
	private Integer itemId;

	public Integer getItemId() {
		return this.itemId;
	}

	public MySaleItem setItemId(Integer itemId) {
		this.itemId = itemId;
		return this;
	}

	/**
	 * Integer, so a missing price reads as null rather than 0.
	 */
	@Key
	private Integer price;

	public Integer getPrice() {
		return this.price;
	}

	public MySaleItem setPrice(Integer price) {
		this.price = price;
		return this;
	}

	@Override
	public MySaleItem set(String fieldName, Object value) {
		return (MySaleItem) super.set(fieldName, value);
	}

	@Override
	public MySaleItem clone() {
		return (MySaleItem) super.clone();
	}

}
