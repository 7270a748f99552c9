/*
 * Checks small bundled library pieces against the platform: pool bookkeeping, Parcel round trips
 * through the creators, runtime helpers, Bundle put helpers, and how the random sources are shared
 * across threads.
 */
package com.dalralin.whatsdeleted

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.util.Size
import android.util.SizeF
import app.random.Entropy
import app.random.StorageRandomSource
import app.random.threadlocal.ThreadLocalRandomSource
import bundle.putBinder
import bundle.putSize
import bundle.putSizeF
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.ScopeCreator
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.StatusCreator
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pool.Pools
import pool.ReleaseState
import runtime.ArrayIterator
import runtime.ClassReference
import runtime.FunctionBase
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Exposes its release flag to the pool through getState.
     */
    class Item : Pools.Poolable {
        val released = ReleaseState.Default()
        override fun getState(): ReleaseState = released
    }

    @Test
    fun poolBuildsWhenEmptyTracksReleaseAndDropsWhatIsFull() {
        // Capacity is 1, and the factory builds an Item whenever acquire finds the pool empty.
        val pool = Pools.create(1) { Item() }
        val first = pool.acquire()!!
        // Both acquires find the pool empty, so they get two distinct new items.
        val second = pool.acquire()!!
        assertNotSame(first, second)
        // The first release fills the one slot and returns true; the second finds the slot full,
        // returns false and the item is dropped.
        assertTrue(pool.release(first))
        assertFalse(pool.release(second))
        // Both items are marked released, even the dropped one.
        assertTrue(first.released.released && second.released.released)
        // The kept item comes back, and acquire clears its flag.
        assertSame(first, pool.acquire())
        assertFalse(first.released.released)
    }

    @Test
    fun creatorsReadSafeParcels() {
        val parcel = Parcel.obtain()
        // Field 2 holds the scope string, field 99 is one the creator must skip, and field 1 comes
        // after field 2, so reading goes by field id rather than by order.
        val start = SafeParcelWriter.beginObjectHeader(parcel)
        SafeParcelWriter.writeString(parcel, 2, "profile", false)
        SafeParcelWriter.writeInt(parcel, 99, 7)
        SafeParcelWriter.writeInt(parcel, 1, 1)
        SafeParcelWriter.finishObjectHeader(parcel, start)
        parcel.setDataPosition(0)
        assertEquals(Scope("profile"), ScopeCreator().createFromParcel(parcel))

        // Status must come back equal through writeToParcel and StatusCreator, keeping its
        // ConnectionResult and message.
        val status = Status(ConnectionResult(ConnectionResult.SERVICE_MISSING), "missing", CommonStatusCodes.TIMEOUT)
        parcel.setDataPosition(0)
        status.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(status, StatusCreator().createFromParcel(parcel))
        assertEquals(2, StatusCreator().newArray(2).size)
        parcel.recycle()
    }

    @Test
    fun runtimePieces() {
        val iterator = ArrayIterator(arrayOf("x"))
        assertEquals("x", iterator.next())
        // The failed next leaves index at 1.
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        assertEquals(1, iterator.index)

        // Equality and hash follow the wrapped Class, and toString notes that Kotlin reflection is
        // missing.
        assertEquals(ClassReference(String::class.java), ClassReference(String::class.java))
        assertNotEquals(ClassReference(String::class.java), ClassReference(Int::class.java))
        assertEquals(String::class.java.hashCode(), ClassReference(String::class.java).hashCode())
        assertEquals("class java.lang.String (Kotlin reflection is not available)", ClassReference(String::class.java).toString())

        // Arity is 1, and toString renders the Function1 type this object declares, using boxed
        // Java type names.
        val function = object : FunctionBase<String>(1), (Int) -> String {
            override fun invoke(p1: Int) = "$p1"
        }
        assertEquals("Function1<java.lang.Integer, java.lang.String>", function.toString())
    }

    @Test
    fun bundleHelpersStore() {
        val bundle = Bundle()
        val binder = Binder()
        // Each helper stores its value so that Bundle's own getters read back the same Binder and
        // equal sizes.
        putBinder(bundle, "binder", binder)
        putSize(bundle, "size", Size(2, 3))
        putSizeF(bundle, "sizeF", SizeF(1f, 2f))
        assertSame(binder, bundle.getBinder("binder"))
        assertEquals(Size(2, 3), bundle.getSize("size"))
        assertEquals(SizeF(1f, 2f), bundle.getSizeF("sizeF"))
    }

    @Test
    fun randomSources() {
        // Serializes Entropy.DEFAULT and reads it back; the copy must still give bits, and the
        // shared delegate must be a ThreadLocalRandomSource.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(Entropy.DEFAULT) }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as Entropy.DefaultEntropy
        copy.nextBits()
        assertTrue(Entropy.delegate is ThreadLocalRandomSource)

        val source = StorageRandomSource()
        // There is one Random per thread: this thread gets the same one twice, while another
        // thread gets its own. The join makes sure other is set before the comparison.
        assertSame(source.getRandom(), source.getRandom())
        var other: Random? = null
        thread { other = source.getRandom() }.join()
        assertNotSame(source.getRandom(), other)

        // ThreadLocalRandomSource hands out the calling thread's ThreadLocalRandom.
        assertSame(ThreadLocalRandom.current(), ThreadLocalRandomSource().getRandom())
    }
}
