package app.random

import java.util.Random

/** Supplies the [Random] held in its [RandomStorage].
 */
class StorageRandomSource : RandomSource() {
    @JvmField
    val storage: RandomStorage = RandomStorage()
    override fun getRandom(): Random {
        return storage.get()
    }
}
