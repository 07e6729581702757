/*
 * Subclass of a that reports type 4; its a(Bundle) lets the parent read first, then fills field b
 * from the bundle through p.a.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class m extends a
{
  public WXMediaMessage b;

  public m()
  {
  }

  public m(Bundle bundle)
  {
    a(bundle);
  }

  @Override
  public int a()
  {
    return 4;
  }

  @Override
  public void a(Bundle bundle)
  {
    super.a(bundle);
    this.b = p.a(bundle);
  }
}
