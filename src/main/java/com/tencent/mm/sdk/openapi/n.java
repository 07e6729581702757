/*
 * Static factories that return an o typed as f, with or without a checkSignature flag; the private
 * instance a is created lazily, but each call builds a new o.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n
{
  private static n a = null;

  private n()
  {
  }

  public static f a(Context context, String appId)
  {
    if (a == null)
      a = new n();
    return new o(context, appId);
  }

  public static f a(Context context, String appId, boolean checkSignature)
  {
    if (a == null)
      a = new n();
    return new o(context, appId, checkSignature);
  }
}
