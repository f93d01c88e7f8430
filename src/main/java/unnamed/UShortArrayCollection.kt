/*
 * Exposes a ShortArray as a Collection of UShort without copying it, passing each member to
 * companion functions that take the array explicitly. Values are stored as signed shorts and
 * reinterpreted on the way in and out. Iteration walks the same array through UShortArrayIterator,
 * so writes made through set show up in every view of that array.
 */
package unnamed

// Read-only collection view over a ShortArray holding unsigned values.
public class UShortArrayCollection public constructor(storage: ShortArray) : Collection<UShort> {
  public open val storage: ShortArray = storage
  /**
   * The conversion keeps the bits, so 65535u becomes -1 and matches a stored -1.
   */
  public open override operator fun contains(element: UShort): Boolean = containsShort(element.toShort())
  public open fun containsShort(element: Short): Boolean = containsElement(ss = storage, element = element)
  public open override fun containsAll(elements: Collection<UShort>): Boolean = containsAllElements(ss = storage, elements = elements)
  public open override operator fun equals(other: Any?): Boolean = equalsStorage(ss = storage, other = other)
  public open override fun hashCode(): Int = hashStorage(ss = storage)
  public open override fun isEmpty(): Boolean = isEmptyStorage(ss = storage)
  public open override operator fun iterator(): Iterator<UShort> = iteratorOf(ss = storage)
  public open override val size: Int
    get() = lengthOf(ss = storage)
  public open override fun toString(): String = toStringOf(ss = storage)
  public class UShortArrayIterator public constructor(array: ShortArray) : Iterator<UShort> {
    public val array: ShortArray = array
    public var index: Int = 0
    public open override fun hasNext(): Boolean = index < array.size
    public open override fun next(): UShort = nextShort()
    public open fun nextShort(): UShort {
      val position: Int = index
      val items: ShortArray = array
      // Past the end it throws NoSuchElementException carrying the index; otherwise it reads the
      // value, then advances.
      if (position >= items.size) throw NoSuchElementException(index.toString())
      return items[index++].toUShort()
    }
  }
  public companion object {
    public open fun checkStorage(storage: ShortArray): ShortArray = storage
    public open fun containsElement(ss: ShortArray, element: Short): Boolean = ss.contains(element = element)
    /**
     * Each element is type-checked, so a non-UShort or missing value returns false at once; an
     * empty collection returns true.
     */
    public open fun containsAllElements(ss: ShortArray, elements: Collection<UShort>): Boolean {
      val items: Iterable<Any?> = elements
      for (element in items) {
        if (!(element is UShort && containsElement(ss = ss, element = element.toShort()))) return false
      }
      return true
    }
    /**
     * Returns a zero-filled array of the given size, passed unchanged through checkStorage.
     */
    public open fun createStorage(size: Int): ShortArray = checkStorage(storage = ShortArray(size))
    // Storage arrays compare by identity.
    public open fun equalsStorage(ss: ShortArray, other: Any?): Boolean {
      if (other !is UShortArrayCollection) return false
      val obj: UShortArrayCollection = (other as UShortArrayCollection)
      return ss === obj.storage
    }
    /**
     * Reinterprets the stored bits; for example, -1 reads back as 65535u.
     */
    public open fun getElement(ss: ShortArray, index: Int): UShort = ss.get(index = index).toUShort()
    public open fun lengthOf(ss: ShortArray): Int = ss.size
    public open fun hashStorage(ss: ShortArray): Int = ss.contentHashCode()
    public open fun isEmptyStorage(ss: ShortArray): Boolean = ss.size == 0
    public open fun iteratorOf(ss: ShortArray): Iterator<UShort> = UShortArrayIterator(array = ss)
    public open fun of(ss: ShortArray): UShortArrayCollection = UShortArrayCollection(storage = ss)
    /**
     * Writes a raw Short into the array, visible through every collection built over that array.
     */
    public open operator fun set(ss: ShortArray, index: Int, element: Short): Unit {
      ss.set(index = index, value = element)
    }
    /**
     * Prints the signed stored values, so 65535u shows as -1.
     */
    public open fun toStringOf(ss: ShortArray): String = "UShortArray(storage=" + ss.contentToString() + ')'
  }
}
