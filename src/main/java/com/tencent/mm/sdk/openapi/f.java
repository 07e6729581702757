/*
 * Interface with three a overloads, taking an app id, an Intent with a g handler, or a b.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface f
{
  boolean a(String appId);

  boolean a(Intent intent, g handler);

  boolean a(b resp);
}
