package mobi.evnevik.android.promo;

/**
 * Languages used for the promotion texts and URLs.
 */
public enum Language {
	CHINESE,
	
	ENGLISH,
	
	AUTO
}
