/*
 * Declares four int constants, acc, dev, intruder_settings and settings, consecutive from
 * 2131099648.
 */
package com.valvatec.lock;

public final class R$xml {
    public static final int acc = 2131099648;
    public static final int dev = 2131099649;
    public static final int intruder_settings = 2131099650;
    public static final int settings = 2131099651;

    public R$xml() {
    }
}
