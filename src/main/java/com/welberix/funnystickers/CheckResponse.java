package com.welberix.funnystickers;

/**
 * Mutable holder pairing a CheckResult with a message and optional detail and extra strings; no
 * constructor sets name or value, so both start null.
 */
public class CheckResponse
{
	public String name = null;
	public String value = null;
	public String message = null;
	public CheckResult result = null;
	public String detail = null;
	public String extra = null;

	public CheckResponse(CheckResult result_, String message_)
	{
		result = result_;

		message = message_;
	}

	public CheckResponse(CheckResult result_, String message_, String detail_)
	{
		result = result_;

		message = message_;

		detail = detail_;
	}

	public CheckResponse(CheckResult result_, String message_, String detail_, String extra_)
	{
		result = result_;

		message = message_;

		detail = detail_;

		extra = extra_;
	}
}
