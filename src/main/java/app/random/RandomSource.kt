/*
 * Subclasses pick the Random, and each nextBits call draws one full int from it.
 */
package app.random

import java.util.Random

/** An [Entropy] that draws its bits from [getRandom]. */
abstract class RandomSource : Entropy() {
    abstract fun getRandom(): Random

    override fun nextBits(): Int = getRandom().nextInt()
}
