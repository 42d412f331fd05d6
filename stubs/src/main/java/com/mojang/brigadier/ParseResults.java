// Stand-in for Brigadier's ParseResults: the nodes and arguments matched in a command line, plus any error.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final String input;
    final S source;
    final List<CommandNode<S>> nodes;
    final List<Integer> starts;
    final Map<String, Object> arguments;
    final int cursor;
    final CommandSyntaxException exception;

    ParseResults(String input, S source, List<CommandNode<S>> nodes, List<Integer> starts,
            Map<String, Object> arguments, int cursor, CommandSyntaxException exception) {
        this.input = input;
        this.source = source;
        this.nodes = nodes;
        this.starts = starts;
        this.arguments = arguments;
        this.cursor = cursor;
        this.exception = exception;
    }

    /**
     * Brigadier's ParseResults has no single exception and keeps a map of errors per node instead.
     */
    public CommandSyntaxException getException() {
        return exception;
    }
}
