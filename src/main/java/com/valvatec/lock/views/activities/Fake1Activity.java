/*
 * PatternActivity subclass that adds nothing; all behaviour is inherited.
 */
package com.valvatec.lock.views.activities;

public class Fake1Activity extends PatternActivity {
}
