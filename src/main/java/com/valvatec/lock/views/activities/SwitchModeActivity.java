/*
 * Subclass of PatternActivity with an empty body, so it behaves exactly like PatternActivity.
 */
package com.valvatec.lock.views.activities;

public class SwitchModeActivity extends PatternActivity {
}
