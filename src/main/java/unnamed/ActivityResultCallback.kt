package unnamed

/**
 * A callback for accepting the results of an activity result contract.
 *
 * @param O the type of result expected from the contract.
 */
interface ActivityResultCallback<O> {
    /**
     * Called with the result of the corresponding activity result contract.
     *
     * @param result The result returned from the activity result contract execution.
     */
    fun onActivityResult(result: O)
}
