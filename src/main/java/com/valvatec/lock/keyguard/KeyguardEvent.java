/*
 * Event carrying a single integer type code, set at construction.
 */
package com.valvatec.lock.keyguard;

public class KeyguardEvent {
    public int type;

    public KeyguardEvent(int type) {
        this.type = type;
    }
}
