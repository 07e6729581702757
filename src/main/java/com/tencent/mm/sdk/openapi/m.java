package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class m extends a
{
  public WXMediaMessage b;

  public m()
  {
  }

  public m(Bundle paramBundle)
  {
    a(paramBundle);
  }

  @Override
  public int a()
  {
    return 4;
  }

  @Override
  public void a(Bundle paramBundle)
  {
    super.a(paramBundle);
    // Rebuilds the message from the same Bundle after the superclass has read its entries.
    this.b = p.a(paramBundle);
  }
}
