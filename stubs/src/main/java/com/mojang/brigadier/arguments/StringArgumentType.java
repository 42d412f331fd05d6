// Stand-in for Brigadier's StringArgumentType: a plain word or a quoted string.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only string() exists here, while Brigadier also offers word() and greedyString().
 */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return reader.readString();
    }
}
