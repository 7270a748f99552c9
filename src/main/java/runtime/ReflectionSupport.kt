/*
 * Renders a lambda's function type through one shared Factory. It reads the first interface the
 * lambda's class itself declares, giving for example Function1<java.lang.Integer,
 * java.lang.String>.
 */
package runtime

public object ReflectionSupport {
    @JvmField
    public val factory: Factory = Factory()

    public class Factory {
        /** The function type [function] implements, as Kotlin renders a lambda: `Function1<A, R>`. */
        public fun renderLambdaToString(function: FunctionBase<*>): String =
            function.javaClass.genericInterfaces[0].toString().removePrefix("kotlin.jvm.functions.")
    }
}
