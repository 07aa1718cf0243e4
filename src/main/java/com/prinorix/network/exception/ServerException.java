/*
 * Checked exception for server failures, built from a plain message or from an ErrorResponse's
 * message.
 */
package com.prinorix.network.exception;

import core.common.network.ErrorResponse;

public class ServerException extends Exception
{
	public ServerException(final String message)
	{
		super(message);
	}

	public ServerException(final ErrorResponse response)
	{
		super(response.getMessage());
	}
}
