package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Instances come from the n.a factory methods; every operation reports success as a boolean.
 */
public abstract interface f
{
  public abstract boolean a(String paramString);

  public abstract boolean a(Intent paramIntent, g paramHandler);

  public abstract boolean a(b paramResp);
}
