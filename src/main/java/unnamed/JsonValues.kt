/*
 * Reads a key's primitive content. A missing key or a non-primitive value yields null, and JSON
 * null yields the text "null".
 */
package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

object JsonValues {
    fun getContentStringValue(json: JsonObject, key: String): String? {
        return try {
            json.getValue(key).jsonPrimitive.content
        } catch (e: Exception) {
            null
        }
    }
}
