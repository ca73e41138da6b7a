package unnamed;

/**
 * A field of a struct, known by its id.
 */
public interface FieldMeta {

	short getId();
}
