/*
 * Single integer resource ID, 0x7F0C0000, read through Resources.getInteger.
 */
package com.belvera;

public final class R$integer {
    public static final int abs__max_action_buttons = 2131492864;

    public R$integer() {
    }
}
