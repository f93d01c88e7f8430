package unnamed;

/**
 * Interface implemented by pair matchers.
 */
public interface PairMatcher {

  /**
   * Checks whether two values match.
   *
   * @return true if they match, false otherwise
   */
  boolean matches(cm7 pair, cm7 rules);
}
