/*
 * Top-level wrappers that store nullable Size and SizeF values in a bundle under a key.
 */
package bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

public fun putSize(bundle: Bundle, key: String, size: Size?): Unit = bundle.putSize(key, size)
public fun putSizeF(bundle: Bundle, key: String, f: SizeF?): Unit = bundle.putSizeF(key, f)
