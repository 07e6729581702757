/*
 * Subclass of b that reports type 2 and adds no fields; its Bundle constructor loads through
 * b(Bundle), and b() always passes.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class k extends b
{
  public k()
  {
  }

  public k(Bundle bundle)
  {
    b(bundle);
  }

  @Override
  public int a()
  {
    return 2;
  }

  @Override
  public void a(Bundle bundle)
  {
    super.a(bundle);
  }

  @Override
  public void b(Bundle bundle)
  {
    super.b(bundle);
  }

  @Override
  final boolean b()
  {
    return true;
  }
}
