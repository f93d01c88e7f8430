package unnamed;

/**
 * What CallbackRegistry keeps; it calls nothing on it.
 */
public interface RegistryCallback {
}
