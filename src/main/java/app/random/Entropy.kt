/*
 * Abstract source of random bits; DefaultEntropy is a serializable singleton that forwards each
 * nextBits call to the delegate the platform supplies in the companion object.
 */
package app.random

import app.platform.Platform
import java.io.Serializable

abstract class Entropy {
    abstract fun nextBits(): Int

    /** Serializable entropy that forwards every call to [delegate].
     */
    class DefaultEntropy : Entropy(), Serializable {
        override fun nextBits(): Int {
            return delegate.nextBits()
        }
    }

    companion object {
        @JvmField
        val DEFAULT: DefaultEntropy = DefaultEntropy()

        @JvmField
        val delegate: Entropy = Platform.INSTANCE.defaultEntropy()
    }
}
