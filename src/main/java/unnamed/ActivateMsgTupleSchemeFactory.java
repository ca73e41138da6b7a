/*
 * Supplies ActivateMsg's tuple scheme, building a new instance on every getScheme call.
 */
package unnamed;

class ActivateMsgTupleSchemeFactory implements SchemeFactory {

	public ActivateMsgTupleScheme newScheme() {
		return new ActivateMsgTupleScheme();
	}

	@Override
	public Scheme getScheme() {
		return newScheme();
	}
}
