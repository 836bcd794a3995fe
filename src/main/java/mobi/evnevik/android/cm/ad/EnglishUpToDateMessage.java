package mobi.evnevik.android.cm.ad;

/**
 * English Up to date message.
 */
public final class EnglishUpToDateMessage extends LocalizedMessage {

	public EnglishUpToDateMessage() {
		// Fixed at construction; callers read it through the inherited public field.
		this.text = "Current version is up to date.";
	}
}
