package mobi.evnevik.android.promo;

/**
 * Maps the i_v index to the version string sent with requests.
 */
public interface VersionTable {
	String[] sdkVersions = {"1.35", "1.2", "1.2", "1.26"};
}
