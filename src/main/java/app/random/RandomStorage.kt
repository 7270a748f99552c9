/*
 * Gives each thread its own Random, created on that thread's first get.
 */
package app.random

import java.util.Random

/** Per-thread storage: each thread starts with a new [Random]. */
class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
