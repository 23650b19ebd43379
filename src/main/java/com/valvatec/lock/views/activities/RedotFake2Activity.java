/*
 * Reuses PatternActivity unchanged under its own class name, adding no members.
 */
package com.valvatec.lock.views.activities;

public class RedotFake2Activity extends PatternActivity {
}
