/*
 * A PatternActivity subtype that adds no behaviour of its own.
 */
package com.valvatec.lock.views.activities;

public class ManagerActivity extends PatternActivity {

}
