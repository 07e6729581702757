package com.welberix.funnystickers;

/**
 * Outcome states held in CheckResponse.result: ERROR, ERRORKEY, OK or UNKNOWN.
 */
public enum CheckResult
{
	ERROR,
	ERRORKEY,
	OK,
	UNKNOWN;
}
