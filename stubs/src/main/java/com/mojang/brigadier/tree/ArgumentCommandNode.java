// Stand-in for Brigadier's ArgumentCommandNode: a node that parses a typed value, with optional suggestions.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> suggestionProvider;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command,
            SuggestionProvider<S> suggestionProvider) {
        super(name, command);
        this.type = type;
        this.suggestionProvider = suggestionProvider;
    }

    public ArgumentType<T> getType() {
        return type;
    }

    public SuggestionProvider<S> getSuggestionProvider() {
        // This is null when no provider was set; Brigadier's node then asks the argument type for
        // its suggestions, which this stub cannot do.
        return suggestionProvider;
    }
}
