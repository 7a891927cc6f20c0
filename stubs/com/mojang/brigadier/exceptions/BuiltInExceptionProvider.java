/* Stand-in for Brigadier's BuiltInExceptionProvider: the error kinds the parser and dispatcher raise. */
package com.mojang.brigadier.exceptions;

/**
 * Brigadier's interface also has double, long, boolean and symbol kinds; this stub declares only
 * these.
 */
public interface BuiltInExceptionProvider {
	Dynamic2CommandExceptionType floatTooLow();

	Dynamic2CommandExceptionType floatTooHigh();

	Dynamic2CommandExceptionType integerTooLow();

	Dynamic2CommandExceptionType integerTooHigh();

	DynamicCommandExceptionType literalIncorrect();

	SimpleCommandExceptionType readerExpectedEndOfQuote();

	DynamicCommandExceptionType readerInvalidEscape();

	DynamicCommandExceptionType readerInvalidInt();

	SimpleCommandExceptionType readerExpectedInt();

	DynamicCommandExceptionType readerInvalidFloat();

	SimpleCommandExceptionType readerExpectedFloat();

	SimpleCommandExceptionType dispatcherUnknownCommand();

	SimpleCommandExceptionType dispatcherUnknownArgument();

	SimpleCommandExceptionType dispatcherExpectedArgumentSeparator();

	DynamicCommandExceptionType dispatcherParseException();
}
