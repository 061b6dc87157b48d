/*
 * Collects element entries for a descriptor under construction in four parallel lists: names,
 * descriptors, per-element annotations and optional flags. addElement keeps these lists in step,
 * and a set of names rejects duplicates. The serialName argument is only checked for null.
 */
package app.descriptor;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.EmptyList;

public final class DescriptorBuilder {

   public List annotations;
   public final ArrayList serialNames;
   /**
    * Used only for the duplicate check. serialNames keeps the insertion order.
    */
   public final HashSet registeredNames;
   public final ArrayList descriptors;
   public final ArrayList elementAnnotations;
   public final ArrayList optionalFlags;

   public DescriptorBuilder(String serialName) {
      Intrinsics.checkNotNullParameter(serialName, "serialName");
      this.annotations = EmptyList.INSTANCE;
      this.serialNames = new ArrayList();
      this.registeredNames = new HashSet();
      this.descriptors = new ArrayList();
      this.elementAnnotations = new ArrayList();
      this.optionalFlags = new ArrayList();
   }

   /**
    * Appends one element so that index i points to the same element in all four lists. Every
    * element added here gets an empty annotation list and is marked not optional.
    */
   public static void addElement(DescriptorBuilder builder, String name, SerialDescriptor descriptor) {
      EmptyList emptyAnnotations = EmptyList.INSTANCE;
      Intrinsics.checkNotNullParameter(descriptor, "descriptor");
      // Set.add returns false for a repeated name. Adding "id" twice throws on the second call and
      // leaves all lists unchanged.
      if (!builder.registeredNames.add(name)) {
         StringBuilder sb = new StringBuilder("Element with name '");
         sb.append(name);
         sb.append("' is already registered");
         throw new IllegalArgumentException(sb.toString());
      } else {
         builder.serialNames.add(name);
         builder.descriptors.add(descriptor);
         builder.elementAnnotations.add(emptyAnnotations);
         Boolean optional = Boolean.FALSE;
         builder.optionalFlags.add(optional);
      }
   }
}
