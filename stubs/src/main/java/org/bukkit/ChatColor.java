package org.bukkit;

/**
 * Stand-in for the server's API: only the colour code translation the plug-in calls.
 */
public final class ChatColor {

	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

	/**
	 * The alternate character followed by a colour or format code becomes § and that code, e.g.
	 * "&cHi" gives "§cHi". Any other use of the character is left as it is.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Null text fails here with NullPointerException, not Bukkit's IllegalArgumentException.
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
