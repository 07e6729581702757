/*
 * Subclass of a that reports type 3 from a(); both constructors leave Bundle loading to the
 * parent's a(Bundle).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class d extends a
{
  public d()
  {
  }

  public d(Bundle bundle)
  {
    a(bundle);
  }

  @Override
  public int a()
  {
    return 3;
  }

  @Override
  public void a(Bundle bundle)
  {
    super.a(bundle);
  }
}
