/*
 * NativeAdMaster.destroyView calls destroy on views that implement this, instead of passing them
 * to admobMaster.
 */
package com.valvatec.ad;

public interface IDestroyable {
    void destroy();
}
