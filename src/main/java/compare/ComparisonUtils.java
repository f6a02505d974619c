/*
 * Public static compare entry point that forwards both values unchanged to
 * ComparisonHelpers.compareValues.
 */
package compare;

public final class ComparisonUtils extends ComparatorBase {

  public static <T extends Comparable<?>> int compare(T thiz, T other) {
    return ComparisonHelpers.compareValues(thiz, other);
  }
}
