package app.random

import java.util.Random

/** Supplies the [Random] held in its [RandomStorage].
 */
class StorageRandomSource : RandomSource() {
    @JvmField
    val storage: RandomStorage = RandomStorage()
    override fun getRandom(): Random {
        // The cast throws if storage holds anything other than a Random.
        return storage.get() as Random
    }
}
