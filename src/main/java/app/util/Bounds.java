/*
 * Holds a zero bound constant. Loading the class also calls SizeConstraints.create with 0 to
 * Integer.MAX_VALUE for both ranges.
 */
package app.util;

import app.layout.SizeConstraints;

public abstract class Bounds {

   public static final int ZERO_BOUND;

   static {
      ZERO_BOUND = 0;
      // the result is not kept
      SizeConstraints.create(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
   }
   
}
