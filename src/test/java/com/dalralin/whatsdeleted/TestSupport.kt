/*
 * Shared test helpers: the running App, a wait that pumps the main looper while the app's IO
 * threads work, and a blocking LiveData read.
 */
package com.dalralin.whatsdeleted

import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

val app: App get() = RuntimeEnvironment.getApplication() as App

/** Runs the main looper until [done] holds, while the app's IO work goes on in its own threads. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Fails with IllegalStateException after 10 seconds instead of hanging.
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}

/** Gives background work that nothing can be awaited on time to finish. */
fun settle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }

fun <T> LiveData<T>.await(): T {
    // Without an active observer the LiveData may never load; this observer is never removed.
    observeForever {}
    // A LiveData whose real value is null would time out here.
    waitUntil { value != null }
    return value!!
}
