/*
 * Nine shared kind instances on the ObjectKindBase branch. There is one per named category, such
 * as polymorphic, sealed, contextual, enum, interface, array and map, and each receives the same
 * constructor argument.
 */
package app.descriptor;

public final class ValueKind extends ObjectKindBase {

   public static final ValueKind POLYMORPHIC = new ValueKind(23);
   public static final ValueKind SEALED = new ValueKind(23);
   public static final ValueKind CONTEXTUAL = new ValueKind(23);
   public static final ValueKind ENUM = new ValueKind(23);
   public static final ValueKind ABSTRACT = new ValueKind(23);
   public static final ValueKind OPEN = new ValueKind(23);
   public static final ValueKind INTERFACE = new ValueKind(23);
   public static final ValueKind ARRAY = new ValueKind(23);
   public static final ValueKind MAP = new ValueKind(23);

   public ValueKind(int callerClass) {
      super(callerClass);
   }

}
