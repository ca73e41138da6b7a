/*
 * Supplies ActivateMsg's standard scheme, building a new instance on every getScheme call.
 */
package unnamed;

class ActivateMsgStandardSchemeFactory implements SchemeFactory {

	public ActivateMsgStandardScheme newScheme() {
		return new ActivateMsgStandardScheme();
	}

	@Override
	public Scheme getScheme() {
		return newScheme();
	}
}
