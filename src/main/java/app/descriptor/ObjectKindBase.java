/*
 * Abstract kind layer whose constructor only hands its integer to BaseKind.
 */
package app.descriptor;

import app.common.BaseKind;

public abstract class ObjectKindBase extends BaseKind {

   public ObjectKindBase(int callerClass) {
      super(callerClass);
   }

}
