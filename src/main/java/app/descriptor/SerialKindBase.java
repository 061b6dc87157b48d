/*
 * Abstract kind layer that just passes its integer argument up to BaseKind.
 */
package app.descriptor;

import app.common.BaseKind;

public abstract class SerialKindBase extends BaseKind {

   public SerialKindBase(int callerClass) {
      super(callerClass);
   }

}
