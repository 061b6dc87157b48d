/*
 * Two shared instances that extend BaseKind directly, each constructed with the same integer
 * argument as the other kinds.
 */
package app.descriptor;

import app.common.BaseKind;

public final class SingletonKind extends BaseKind {

   public static final SingletonKind OBJECT_KIND_SINGLE = new SingletonKind(23);
   public static final SingletonKind LIST_KIND = new SingletonKind(23);

   public SingletonKind(int callerClass) {
      super(callerClass);
   }

}
