/*
 * Supplies the default source of random bits through one shared INSTANCE; each defaultEntropy call
 * builds a new ThreadLocalRandomSource.
 */
package app.platform

import app.random.Entropy
import app.random.threadlocal.ThreadLocalRandomSource

/** What the platform offers: its default source of random bits. */
class Platform {
    fun defaultEntropy(): Entropy = ThreadLocalRandomSource()

    companion object {
        @JvmField
        val INSTANCE: Platform = Platform()
    }
}
