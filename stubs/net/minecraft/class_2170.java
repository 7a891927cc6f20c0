// Stand-in for Minecraft's CommandManager: the Brigadier dispatcher and the running of typed commands.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;

public class class_2170 {
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	/**
	 * Only the say command is built in here; the game's CommandManager registers every vanilla
	 * command before firing the registration event.
	 */
	public class_2170() {
		dispatcher.register(method_9247("say").requires(source -> source.method_9259(2))
			.then(method_9244("message", StringArgumentType.greedyString()).executes(context -> {
				class_2168 source = context.getSource();
				String message = StringArgumentType.getString(context, "message");
				if (!ServerMessageEvents.ALLOW_COMMAND_MESSAGE.invoker().allowCommandMessage(new class_7471(message), source, new class_2556.class_7602(source.method_9223()))) return 0;
				source.method_9211().method_3760().method_43514(class_2561.method_43469("chat.type.announcement", source.method_9223(), message), false);
				return 1;
			})));
		// Passes null as the registry access and always field_25419, where the game supplies its
		// registry access and the actual environment.
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_5364.field_25419);
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) { return LiteralArgumentBuilder.literal(name); }

	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	/** Runs a typed command; a syntax error goes back to the source in red, with where it went wrong. */
	public int method_44252(class_2168 source, String command) {
		if (command.startsWith("/")) command = command.substring(1);
		try {
			return dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.method_9213(e.getRawMessage() instanceof class_2561 text ? text : class_2561.method_43470(e.getRawMessage().getString()));
			if (e.getInput() != null && e.getCursor() >= 0) {
				int cursor = Math.min(e.getInput().length(), e.getCursor());
				String before = e.getInput().substring(Math.max(0, cursor - 10), cursor);
				source.method_9213(class_2561.method_43470((cursor > 10 ? "..." : "") + before + e.getInput().substring(cursor) + "<--[HERE]"));
			}
			return 0;
		}
	}

	/** Stand-in for CommandManager.RegistrationEnvironment. */
	public enum class_5364 {
		field_25419, field_25420, field_25421
	}
}
