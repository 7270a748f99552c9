/*
 * Function type that also reports how many arguments it takes.
 */
package runtime

public interface FunctionWithArity<out R> : Function<R> {
    val arity: Int
}
