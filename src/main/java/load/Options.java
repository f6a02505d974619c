package load;

/**
 * Options of a load; none are set yet
 */
public final class Options {
}
