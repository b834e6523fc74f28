package solnorio.levelthree.learnenglish.nu;

/**
 * Settings the screens share.
 */
public class Variables {
	/**
	 * true asks for test ads only.
	 */
	static boolean test_ad = false;
	/**
	 * Default language of the text-to-speech engine.
	 */
	static String language = "en";
}
