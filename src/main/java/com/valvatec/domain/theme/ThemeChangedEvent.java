/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.valvatec.domain.theme;

public class ThemeChangedEvent {
}
