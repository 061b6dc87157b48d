/*
 * Wraps another kotlinx serialization descriptor and passes every element query, annotation lookup
 * and kind query through to it. Only three things differ from the wrapped descriptor: the serial
 * name, which gets the wrapped class's simple name appended in angle brackets; the nullable and
 * inline flags, which are always false; and equality. Two wrappers are equal when they wrap equal
 * descriptors for equal classes, and the hash mixes the derived name with the class.
 */
package app.descriptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;

import java.util.List;

public final class ContextualDescriptor implements SerialDescriptor {

   public final SerialDescriptor original;
   public final KClass kClass;
   public final String serialName;

   public ContextualDescriptor(SerialDescriptor original, KClass kClass) {
      this.original = original;
      this.kClass = kClass;
      // The name is computed once, here. For example, an original named "Foo" wrapped for class
      // Bar gives "Foo<Bar>". A class with no simple name, such as an anonymous one, gives
      // "Foo<null>" through string concatenation.
      serialName = this.original.getSerialName() + '<' + this.kClass.getSimpleName() + '>';
   }

   @Override
   public final int getElementIndex(String name) {
      Intrinsics.checkNotNullParameter(name, "name");
      return this.original.getElementIndex(name);
   }

   @Override
   public final int getElementsCount() {
      return this.original.getElementsCount();
   }

   @Override
   public final List getAnnotations() {
      return this.original.getAnnotations();
   }

   @Override
   public final List getElementAnnotations(int index) {
      return this.original.getElementAnnotations(index);
   }

   @Override
   public final SerialDescriptor getElementDescriptor(int index) {
      return this.original.getElementDescriptor(index);
   }

   @Override
   public final String getElementName(int index) {
      return this.original.getElementName(index);
   }

   @Override
   public final SerialKind getKind() {
      return this.original.getKind();
   }

   @Override
   public final String getSerialName() {
      return this.serialName;
   }

   @Override
   public final boolean isElementOptional(int index) {
      return this.original.isElementOptional(index);
   }

   @Override
   public final boolean isInline() {
      // Fixed at false whatever the wrapped descriptor reports. isNullable below is handled the
      // same way.
      return false;
   }

   @Override
   public final boolean isNullable() {
      return false;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ContextualDescriptor) {
         ContextualDescriptor that = (ContextualDescriptor) other;
         if (that != null) {
            // The serial name is not compared, because it is derived from these two values.
            if (!this.original.equals(that.original) || !that.kClass.equals(this.kClass)) {
               return false;
            }

            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Hashes the derived name rather than the wrapped descriptor itself.
      return this.serialName.hashCode() + this.kClass.hashCode() * 31;
   }

   @Override
   public final String toString() {
      return "ContextDescriptor(kClass: " + this.kClass + ", original: " + this.original + ')';
   }
   
}
