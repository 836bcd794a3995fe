package mobi.evnevik.android.cm.ad;

/**
 * Chinese Up to date message.
 */
public final class ChineseUpToDateMessage extends LocalizedMessage {

	public ChineseUpToDateMessage() {
		// Chinese counterpart of EnglishUpToDateMessage's text, fixed at construction.
		this.text = "当前软件为最新版本";
	}
}
