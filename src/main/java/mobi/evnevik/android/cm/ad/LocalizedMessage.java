package mobi.evnevik.android.cm.ad;

/**
 * Constant message display to user for certain events.
 */
public abstract class LocalizedMessage {

	/**
	 * Assigned once by each subclass constructor; public and mutable afterwards.
	 */
	public String text;

}
