package unnamed;

/**
 * A pass-through message, kept in the EventList apart from the named entries.
 */
public class MessageBase {
}
