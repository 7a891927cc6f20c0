// Stand-in for Minecraft's TranslatableTextContent: a translation key with its arguments.
package net.minecraft;

public class class_2588 implements class_7417 {
	private final String key;
	private final Object[] args;

	public class_2588(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public String method_11022() { return key; }
	public Object[] method_11023() { return args; }

	/** Fills %s and %n$s from the arguments, as the game's translations do. */
	public String resolve() {
		String format = class_2477.method_10517().method_4679(key);
		StringBuilder out = new StringBuilder();
		int next = 0;
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			if (c != '%' || i + 1 >= format.length()) {
				out.append(c);
				continue;
			}
			int j = i + 1;
			int index = -1;
			while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
			if (j > i + 1 && j + 1 < format.length() && format.charAt(j) == '$') {
				index = Integer.parseInt(format.substring(i + 1, j)) - 1;
				j++;
			} else {
				j = i + 1;
			}
			char conv = format.charAt(j);
			if (conv == '%') {
				out.append('%');
			} else if (conv == 's' || conv == 'd') {
				int at = index >= 0 ? index : next++;
				// A missing argument gives nothing here; Minecraft reports a format error.
				out.append(at < args.length ? argString(args[at]) : "");
			} else {
				out.append(format, i, j + 1);
			}
			i = j;
		}
		return out.toString();
	}

	private static String argString(Object arg) {
		return arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
	}
}
