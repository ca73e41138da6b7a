package unnamed;

/**
 * The scheme with the field values alone, picked by a TupleProtocol.
 */
public abstract class TupleScheme implements Scheme {
}
