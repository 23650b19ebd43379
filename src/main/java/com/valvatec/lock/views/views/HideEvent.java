/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package com.valvatec.lock.views.views;

public class HideEvent
{
}
