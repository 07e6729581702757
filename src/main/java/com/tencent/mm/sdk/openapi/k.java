package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class k extends b
{
  public k()
  {
  }

  public k(Bundle paramBundle)
  {
    b(paramBundle);
  }

  @Override
  public int a()
  {
    return 2;
  }

  @Override
  public void a(Bundle paramBundle)
  {
    super.a(paramBundle);
  }

  @Override
  public void b(Bundle paramBundle)
  {
    super.b(paramBundle);
  }

  /**
   * Always passes the argument check, since this type declares no fields of its own to validate.
   */
  @Override
  final boolean b()
  {
    return true;
  }
}
