package unnamed;

/**
 * The scheme with field headers and a stop marker, picked by a Protocol.
 */
public abstract class StandardScheme implements Scheme {
}
