/*
 * Supplies the Scheme a struct uses to read and write itself.
 */
package unnamed;

public interface SchemeFactory {

	Scheme getScheme();
}
