/*
 * Declares one callback that receives a string value under a string key.
 */
package com.valvatec.common;

public interface ICacheHandler {
    void store(String key, String value);
}
