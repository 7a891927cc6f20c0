/* Stand-in for Brigadier's BuiltInExceptions: the built-in error kinds with their English messages. */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

import java.util.function.Function;

public class BuiltInExceptions implements BuiltInExceptionProvider {
	private static SimpleCommandExceptionType simple(String text) {
		return new SimpleCommandExceptionType(new LiteralMessage(text));
	}

	private static DynamicCommandExceptionType dynamic(Function<Object, String> text) {
		return new DynamicCommandExceptionType(a -> new LiteralMessage(text.apply(a)));
	}

	/** "<Kind> must not be less/more than <bound>, found <found>"; created with (found, bound). */
	private static Dynamic2CommandExceptionType bound(String kind, String comparison) {
		return new Dynamic2CommandExceptionType((found, bound) -> new LiteralMessage(kind + " must not be " + comparison + " than " + bound + ", found " + found));
	}

	private static final Dynamic2CommandExceptionType FLOAT_TOO_SMALL = bound("Float", "less");
	private static final Dynamic2CommandExceptionType FLOAT_TOO_BIG = bound("Float", "more");
	private static final Dynamic2CommandExceptionType INTEGER_TOO_SMALL = bound("Integer", "less");
	private static final Dynamic2CommandExceptionType INTEGER_TOO_BIG = bound("Integer", "more");
	private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic(expected -> "Expected literal " + expected);
	private static final SimpleCommandExceptionType READER_EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
	private static final DynamicCommandExceptionType READER_INVALID_ESCAPE = dynamic(c -> "Invalid escape sequence '" + c + "' in quoted string");
	private static final DynamicCommandExceptionType READER_INVALID_INT = dynamic(v -> "Invalid integer '" + v + "'");
	private static final SimpleCommandExceptionType READER_EXPECTED_INT = simple("Expected integer");
	private static final DynamicCommandExceptionType READER_INVALID_FLOAT = dynamic(v -> "Invalid float '" + v + "'");
	private static final SimpleCommandExceptionType READER_EXPECTED_FLOAT = simple("Expected float");
	private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown command");
	private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
	private static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR = simple("Expected whitespace to end one argument, but found trailing data");
	private static final DynamicCommandExceptionType DISPATCHER_PARSE_EXCEPTION = dynamic(m -> "Could not parse command: " + m);

	@Override public Dynamic2CommandExceptionType floatTooLow() { return FLOAT_TOO_SMALL; }
	@Override public Dynamic2CommandExceptionType floatTooHigh() { return FLOAT_TOO_BIG; }
	@Override public Dynamic2CommandExceptionType integerTooLow() { return INTEGER_TOO_SMALL; }
	@Override public Dynamic2CommandExceptionType integerTooHigh() { return INTEGER_TOO_BIG; }
	@Override public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
	@Override public SimpleCommandExceptionType readerExpectedEndOfQuote() { return READER_EXPECTED_END_OF_QUOTE; }
	@Override public DynamicCommandExceptionType readerInvalidEscape() { return READER_INVALID_ESCAPE; }
	@Override public DynamicCommandExceptionType readerInvalidInt() { return READER_INVALID_INT; }
	@Override public SimpleCommandExceptionType readerExpectedInt() { return READER_EXPECTED_INT; }
	@Override public DynamicCommandExceptionType readerInvalidFloat() { return READER_INVALID_FLOAT; }
	@Override public SimpleCommandExceptionType readerExpectedFloat() { return READER_EXPECTED_FLOAT; }
	@Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return DISPATCHER_UNKNOWN_COMMAND; }
	@Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return DISPATCHER_UNKNOWN_ARGUMENT; }
	@Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR; }
	@Override public DynamicCommandExceptionType dispatcherParseException() { return DISPATCHER_PARSE_EXCEPTION; }
}
