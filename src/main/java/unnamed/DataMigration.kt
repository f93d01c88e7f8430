package unnamed

/**
 * Migration contract for data of type T; all three methods suspend.
 */
interface DataMigration<T> {

  /**
   * Returns true if [currentData] needs to be migrated.
   */
  suspend fun shouldMigrate(currentData: T): Boolean

  /**
   * Converts [currentData] to a new [T].
   */
  suspend fun migrate(currentData: T): T

  suspend fun cleanUp()
}
