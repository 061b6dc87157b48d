/*
 * Abstract kind layer that only forwards its integer argument to BaseKind.
 */
package app.descriptor;

import app.common.BaseKind;

public abstract class ClassKindBase extends BaseKind {

   public ClassKindBase(int callerClass) {
      super(callerClass);
   }

}
