/*
 * Holds two mipmap resource IDs, both with type byte 0x0e.
 */
package com.elvitra.app.upgrade;

public final class R$mipmap {
  public static final int icon_sign_pop_close = 0x7f0e0028;

  public static final int icon_update_bg = 0x7f0e0033;

  private R$mipmap() {}
}
