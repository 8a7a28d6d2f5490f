/*
 * Declares an empty class with no fields or methods, so nothing renders.
 */
package com.norroza.renderers.layers;

public class LeopardAwakeningOverlayLayer {
}
