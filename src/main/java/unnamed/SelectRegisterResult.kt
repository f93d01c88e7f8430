/*
 * Lists the four outcomes that a select-clause registration can report.
 */
package unnamed

enum class SelectRegisterResult {
    SUCCESSFUL, REREGISTER, CANCELLED, ALREADY_SELECTED
}
