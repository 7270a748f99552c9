/*
 * Serializable function base with fixed arity, whose toString delegates to the reflection factory.
 */
package runtime

import java.io.Serializable

public abstract class FunctionBase<out R>(override val arity: Int) : FunctionWithArity<R>, Serializable {
    override fun toString(): String = ReflectionSupport.factory.renderLambdaToString(this)
}
