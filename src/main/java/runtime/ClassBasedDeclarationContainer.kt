/*
 * Declaration container backed by a Java class exposed through jClass.
 */
package runtime

import reflection.DeclarationContainer

public interface ClassBasedDeclarationContainer : DeclarationContainer {
    val jClass: Class<*>
}
