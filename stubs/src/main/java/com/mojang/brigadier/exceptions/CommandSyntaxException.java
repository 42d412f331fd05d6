// Stand-in for Brigadier's CommandSyntaxException: a parse or command error with its input position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (input == null || cursor < 0) {
            return message;
        }
        int at = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, at - 10), at);
        // The position printed is the cursor clamped to the input length, while Brigadier prints
        // the cursor as it was given.
        return message + " at position " + at + ": " + (at > 10 ? "..." : "") + before + "<--[HERE]";
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
