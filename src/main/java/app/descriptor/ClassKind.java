/*
 * Two shared kind instances built on SerialKindBase, each constructed with the same integer
 * argument.
 */
package app.descriptor;

public final class ClassKind extends SerialKindBase {

   public static final ClassKind CLASS_KIND = new ClassKind(23);
   public static final ClassKind OBJECT_KIND = new ClassKind(23);

   public ClassKind(int callerClass) {
      super(callerClass);
   }

}
