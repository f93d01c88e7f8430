/*
 * Passes the key and value descriptors to MapDescriptorBase under the name
 * kotlin.collections.HashMap.
 */
package unnamed

class HashMapDescriptor(keyDesc: SerialDescriptor, valueDesc: SerialDescriptor) :
    MapDescriptorBase("kotlin.collections.HashMap", keyDesc, valueDesc)
