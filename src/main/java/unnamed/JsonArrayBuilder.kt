/*
 * Gathers the encoded elements of a serialized list into a JsonArray. Each element's name is its
 * index as text, and putElement parses that text back to place the element.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

internal class JsonArrayBuilder(
        json: Json, nodeConsumer: (JsonElement) -> Unit
) : AbstractJsonTreeEncoder(json, nodeConsumer) {
    val elements = ArrayList<JsonElement>()

    override fun putElement(key: String, element: JsonElement) {
        val idx = key.toInt()
        // ArrayList.add at idx throws unless idx is at most the current size, so indices must
        // arrive in ascending order.
        elements.add(idx, element)
    }

    override fun elementName(descriptor: SerialDescriptor, index: Int): String {
        return index.toString()
    }

    override fun getCurrent(): JsonElement = JsonArray(elements)
}
