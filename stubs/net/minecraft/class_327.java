// Stand-in for Minecraft's TextRenderer: every character is 6 pixels wide; wraps at spaces.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
	public int method_1727(String text) { return text.codePointCount(0, text.length()) * 6; }
	public int method_27525(class_5348 text) { return method_1727(text.getString()); }
	public int method_30880(class_5481 text) { return method_1727(text.string()); }

	public List<class_5481> method_1728(class_5348 text, int width) {
		List<class_5481> lines = new ArrayList<>();
		// Lines are cut by character count, not by each glyph's width as in Minecraft: a width of
		// 100 gives 16 characters a line.
		int max = Math.max(1, width / 6);
		for (String paragraph : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				if (line.length() > 0 && line.length() + 1 + word.length() > max) {
					lines.add(class_5481.of(line.toString()));
					line.setLength(0);
				}
				while (word.length() > max) {
					if (line.length() > 0) { lines.add(class_5481.of(line.toString())); line.setLength(0); }
					lines.add(class_5481.of(word.substring(0, max)));
					word = word.substring(max);
				}
				if (line.length() > 0) line.append(' ');
				line.append(word);
			}
			lines.add(class_5481.of(line.toString()));
		}
		return lines;
	}
}
