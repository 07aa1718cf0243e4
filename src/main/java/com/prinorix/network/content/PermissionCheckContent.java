/*
 * Immutable answer to a permission check: the permission name, whether it was granted, and a form,
 * described by the nested Form class with its name, token and rows.
 */
package com.prinorix.network.content;

import app.core.config.model.form.FormRow;

import java.util.List;

public class PermissionCheckContent extends BaseContent
{
	private final String permission;
	private final boolean allowed;
	private final Form form;

	public PermissionCheckContent(final String permission, final boolean allowed, final Form form) {
		this.permission = permission;
		this.allowed = allowed;
		this.form = form;
	}

	public Form getForm() {
		return this.form;
	}

	public String getPermission() {
		return this.permission;
	}

	/**
	 * Returns whether the user is allowed permission.
	 * @return allowed
	 */
	public boolean isAllowed() {
		return this.allowed;
	}

	public static class Form {
		private final String name;
		private final String token;
		private final List<FormRow> rows;

		/**
		 * Leaves rows null, so callers of getRows must handle null as well as a list.
		 */
		public Form(final String name, final String token) {
			this.name = name;
			this.token = token;
			this.rows = null;
		}

		public Form(final String name, final String token, final List<FormRow> rows) {
			this.name = name;
			this.token = token;
			this.rows = rows;
		}

		public String getName () { return this.name; }

		public List<FormRow> getRows() { return this.rows; }

		public String getToken() { return this.token; }
	}
}
