package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n
{
  private static n a = null;

  private n()
  {
  }

  /**
   * Each call returns a new instance bound to the given context and string; nothing is cached or
   * shared.
   */
  public static f a(Context paramContext, String paramString)
  {
    if (a == null)
      a = new n();
    return new o(paramContext, paramString);
  }

  public static f a(Context paramContext, String paramString, boolean paramBoolean)
  {
    if (a == null)
      a = new n();
    return new o(paramContext, paramString, paramBoolean);
  }
}
