package com.valvatec.data.events;

/**
 * Declares no fields, so an instance carries nothing beyond its type.
 */
public class NoticeEvent
{
}
