/*
 * Holds six xml resource IDs under type byte 0x14. The named entries are 1 and 4 to 8, so the
 * numbers do not form a dense sequence.
 */
package com.elvitra.app.upgrade;

public final class R$xml {
  public static final int file_paths = 0x7f140001;

  public static final int standalone_badge = 0x7f140004;

  public static final int standalone_badge_gravity_bottom_end = 0x7f140005;

  public static final int standalone_badge_gravity_bottom_start = 0x7f140006;

  public static final int standalone_badge_gravity_top_start = 0x7f140007;

  public static final int standalone_badge_offset = 0x7f140008;

  private R$xml() {}
}
