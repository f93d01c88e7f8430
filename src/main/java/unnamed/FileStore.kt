/*
 * Declares saving named byte data and deleting a named entry through an Android Context.
 */
package unnamed

import android.content.Context

interface FileStore {
  fun save(name : String, data: ByteArray)
  fun delete(context : Context, name: String)
}
