/*
 * Result of a purchase request: a message, a success flag, the user and a list of purchases, each
 * one a Purchase carrying its permissions, type, reference and SKU. The getters turn a missing
 * user or purchase list into an empty Optional or an empty list.
 */
package com.prinorix.network.content;

import com.prinorix.entity.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import java8.util.Optional;

import shared.util.streams.Streams;

public class PurchaseResponse extends BaseContent
{
	private String message;
	private List<Purchase> purchases;
	private boolean purchaseSuccess;
	private UserInfo user;

	/**
	 * Empty when no purchases came back; otherwise the first entry in list order.
	 */
	public Optional<Purchase> getFirstPurchase() {
		return Streams.fromIterable(getPurchases()).findFirst();
	}

	public String getMessage()
	{
		return this.message;
	}

	/**
	 * Never returns null: a missing list becomes an empty immutable list, which is what lets
	 * getFirstPurchase stream it without a check.
	 */
	public List<Purchase> getPurchases()
	{
		return this.purchases == null ? Collections.<Purchase>emptyList() : this.purchases;
	}

	public Optional<UserInfo> getUser()
	{
		return Optional.ofNullable(this.user);
	}

	public boolean isPurchaseSuccess()
	{
		return this.purchaseSuccess;
	}

	public static class Purchase {
		private Set<String> permissions;
		private String purchaseType;
		private String referenceId;
		private String referenceType;
		private String sku;

		public Set<String> getPermissions() {
			return this.permissions;
		}

		public String getPurchaseType() {
			return this.purchaseType;
		}

		public String getReferenceId() {
			return this.referenceId;
		}

		public String getReferenceType() {
			return this.referenceType;
		}

		public String getSku() {
			return this.sku;
		}

		public void setPermissions(final Set<String> permissions) {
			this.permissions = permissions;
		}

		public void setPurchaseType(final String type) {
			this.purchaseType = type;
		}

		public void setSku(final String sku) {
			this.sku = sku;
		}
	}
}
