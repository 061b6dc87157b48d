/*
 * Four shared kind instances on the ClassKindBase branch, each constructed with the same integer
 * argument.
 */
package app.descriptor;

public final class EnumKind extends ClassKindBase {

   public static final EnumKind ENUM_KIND = new EnumKind(23);
   public static final EnumKind SET_KIND = new EnumKind(23);
   public static final EnumKind MAP_KIND = new EnumKind(23);
   public static final EnumKind TUPLE_KIND = new EnumKind(23);

   public EnumKind(int callerClass) {
      super(callerClass);
   }

}
