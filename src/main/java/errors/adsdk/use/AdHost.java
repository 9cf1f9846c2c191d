/*
 * Empty marker interface that AdManager implements; it declares no methods.
 */
package errors.adsdk.use;

public interface AdHost {
	
}
