/*
 * Random source that returns the calling thread's ThreadLocalRandom, so threads never share one
 * generator.
 */
package app.random.threadlocal

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** Supplies the current thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
