// Stand-in for Minecraft's EntityArgumentType: a player name or @a, @p, @s, resolved when the command runs.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class class_2186 implements ArgumentType<class_2186.Selector> {
	private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(class_2561.method_43471("argument.entity.notfound.player"));
	private static final SimpleCommandExceptionType UNKNOWN_SELECTOR = new SimpleCommandExceptionType(new LiteralMessage("Unknown selector type"));

	public static class_2186 method_9308() { return new class_2186(); }

	@Override
	public Selector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		// Only @a, @p and @s are accepted, with no bracketed filters; the game's selector parser
		// also reads @e, @r, filters and UUIDs.
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			char kind = reader.canRead() ? reader.read() : ' ';
			if (kind != 'a' && kind != 'p' && kind != 's') {
				reader.setCursor(start);
				throw UNKNOWN_SELECTOR.createWithContext(reader);
			}
			return new Selector(kind, null);
		}
		return new Selector(' ', reader.readUnquotedString());
	}

	public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
		Selector selector = context.getArgument(name, Selector.class);
		class_2168 source = context.getSource();
		List<class_3222> players = new ArrayList<>();
		List<class_3222> all = source.method_9211().method_3760().method_14571();
		switch (selector.kind) {
			case 'a' -> players.addAll(all);
			case 's' -> { if (source.method_44023() != null) players.add(source.method_44023()); }
			case 'p' -> all.stream().min(Comparator.comparingDouble(p -> p.method_5707(source.method_9222()))).ifPresent(players::add);
			default -> { class_3222 p = source.method_9211().method_3760().method_14566(selector.name); if (p != null) players.add(p); }
		}
		if (players.isEmpty()) throw NO_PLAYERS.create();
		return players;
	}

	/** A parsed selector: its kind (a, p, s) or a player name. */
	public record Selector(char kind, String name) {}
}
