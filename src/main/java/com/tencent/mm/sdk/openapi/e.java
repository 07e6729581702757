/*
 * Subclass of b that reports type 3 and carries a WXMediaMessage: a(Bundle) writes it into the
 * bundle through p.a, and b(Bundle) reads it back the same way.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class e extends b
{
  public WXMediaMessage d;

  @Override
  public int a()
  {
    return 3;
  }

  @Override
  public void a(Bundle bundle)
  {
    super.a(bundle);
    bundle.putAll(p.a(this.d));
  }

  @Override
  public void b(Bundle bundle)
  {
    super.b(bundle);
    this.d = p.a(bundle);
  }

  /**
   * Fails when no message is set; otherwise the message's own checkArgs decides.
   */
  @Override
  final boolean b()
  {
    if (this.d == null)
    {
      com.tencent.mm.sdk.platformtools.c.a("MicroMsg.SDK.GetMessageFromWX.Resp", "checkArgs fail, message is null");
      return false;
    }
    return this.d.checkArgs();
  }
}
