/*
 * An empty package-private class with no declared members.
 */
package com.valvatec.lock.views.views;

class MediaFragment$1 {
}
