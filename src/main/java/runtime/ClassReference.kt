/*
 * Class reference that wraps a Java class, whose equality and hash depend only on that class.
 */
package runtime

public class ClassReference(override val jClass: Class<*>) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?): Boolean =
        other is ClassReference &&
                jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
