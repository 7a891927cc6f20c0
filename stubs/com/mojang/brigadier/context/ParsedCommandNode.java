/* Stand-in for Brigadier's ParsedCommandNode: a node the command line went through and the span it matched. */
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public class ParsedCommandNode<S> {
	private final CommandNode<S> node;
	private final StringRange range;

	public ParsedCommandNode(CommandNode<S> node, StringRange range) {
		this.node = node;
		this.range = range;
	}

	@Override
	public String toString() {
		return node + "@" + range;
	}
}
