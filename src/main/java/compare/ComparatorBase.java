/*
 * Empty package-private base class that inherits ComparatorFunctions and gives ComparisonUtils its
 * parent.
 */
package compare;

class ComparatorBase extends ComparatorFunctions { }
