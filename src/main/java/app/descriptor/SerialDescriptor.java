/*
 * Local descriptor contract. It exposes a serial name, a BaseKind, nullable and inline flags, and
 * index-based access to each element's name, descriptor, annotations and optionality.
 */
package app.descriptor;

import app.common.BaseKind;

import java.util.List;

public interface SerialDescriptor {
   String getSerialName();

   BaseKind getKind();

   boolean isNullable();

   boolean isInline();

   int getElementsCount();

   String getElementName(int index);

   int getElementIndex(String name);

   List getElementAnnotations(int index);

   SerialDescriptor getElementDescriptor(int index);

   boolean isElementOptional(int index);

   List getAnnotations();
}
