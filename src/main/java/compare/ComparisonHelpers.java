package compare;

public final class ComparisonHelpers {

  /**
   * Compares two values, null being less than any value
   */
  @SuppressWarnings("unchecked")
  public static <T extends Comparable<?>> int compareValues(T a, T b) {
    if (a == b) {
      return 0;
    }
    if (a == null) {
      return -1;
    }
    if (b == null) {
      return 1;
    }
    return ((Comparable<Object>) a).compareTo(b);
  }
}
