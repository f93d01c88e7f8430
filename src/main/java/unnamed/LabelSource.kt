/*
 * Provides three nullable display strings; any of them may be absent.
 */
package unnamed

interface LabelSource {
    val label: String?
    val subtitle: String?

    val hint: String?
}
