/*
 * Exposes the schema's `cache` property under the name `schemaCache`.
 */
package unnamed

val Schema.schemaCache: SchemaCache get() = cache
