/*
 * Stand-in for Sketch's me.xiaopan.sketch.display.TransitionImageDisplayer: the display style
 * (a cross-fade from the old picture) NewsBuilder picks as Sketch's default. Only the choice is
 * kept; see Sketch.
 */
package me.xiaopan.sketch.display;

public class TransitionImageDisplayer {
}
