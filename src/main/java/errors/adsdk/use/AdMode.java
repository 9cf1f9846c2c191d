/*
 * Two integer mode constants, also gathered in a private array; no behavior.
 */
package errors.adsdk.use;

public final class AdMode {

	public final static int MODE_FIRST = 1;
	public final static int MODE_SECOND = 2;
	
	private static final int[] modes = {
		MODE_FIRST,
		MODE_SECOND,
	};

	protected AdMode() {
	}
}
