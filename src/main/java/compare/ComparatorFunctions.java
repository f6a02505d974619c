/*
 * An empty package-private class that declares no members.
 */
package compare;

class ComparatorFunctions { }
