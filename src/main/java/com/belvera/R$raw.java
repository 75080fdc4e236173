/*
 * Single raw resource ID, 0x7F050000, read through Resources.openRawResource.
 */
package com.belvera;

public final class R$raw {
    public static final int cheers = 2131034112;

    public R$raw() {
    }
}
