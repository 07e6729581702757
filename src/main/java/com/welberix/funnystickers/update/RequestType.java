/*
 * Picks the form field and reply handling in ServerRequestTask.
 */
package com.welberix.funnystickers.update;

public enum RequestType
{
 CHECK,
 HANDSHAKE,
 POSTOPINION,
 QNA,
 QNACHECK,
 QNADOWNLOAD,
 ACTCHECK
}
