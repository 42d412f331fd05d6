// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses, executes and completes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * This runs only the last node's command, once, and returns its value, while Brigadier also
     * follows redirects and forks and counts the results.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.exception != null) {
            throw parse.exception;
        }
        CommandNode<S> node = parse.nodes.get(parse.nodes.size() - 1);
        return node.getCommand().run(new CommandContext<>(parse.source, parse.input, parse.arguments));
    }

    public ParseResults<S> parse(String input, S source) {
        return parseFrom(input, source, List.of(), List.of(), Map.of(), 0);
    }

    private ParseResults<S> parseFrom(String input, S source, List<CommandNode<S>> nodes, List<Integer> starts,
            Map<String, Object> arguments, int end) {
        CommandNode<S> node = nodes.isEmpty() ? root : nodes.get(nodes.size() - 1);
        if (end == input.length()) {
            CommandSyntaxException error = node.getCommand() == null
                    ? new CommandSyntaxException("Unknown or incomplete command", input, end) : null;
            return new ParseResults<>(input, source, nodes, starts, arguments, end, error);
        }
        int start = nodes.isEmpty() ? end : end + 1;
        ParseResults<S> best = null;
        CommandSyntaxException argumentError = null;
        if (start < input.length() && input.charAt(start) != ' ') {
            // Every matching child is tried in turn, literals first, so a failed literal branch
            // falls back to the arguments, while Brigadier takes only the matching literal when
            // one exists.
            for (CommandNode<S> child : orderedChildren(node)) {
                StringReader reader = new StringReader(input);
                reader.setCursor(start);
                Object value = null;
                if (child instanceof LiteralCommandNode<S> literal) {
                    int after = start + literal.getName().length();
                    if (!input.startsWith(literal.getName(), start)
                            || after < input.length() && input.charAt(after) != ' ') {
                        continue;
                    }
                    reader.setCursor(after);
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    try {
                        value = argument.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found"
                                    + " trailing data", input, reader.getCursor());
                        }
                    } catch (CommandSyntaxException e) {
                        if (argumentError == null) {
                            argumentError = e;
                        }
                        continue;
                    }
                }
                Map<String, Object> nextArguments = new LinkedHashMap<>(arguments);
                if (value != null) {
                    nextArguments.put(child.getName(), value);
                }
                ParseResults<S> result = parseFrom(input, source, plus(nodes, child), plus(starts, start),
                        nextArguments, reader.getCursor());
                if (result.exception == null) {
                    return result;
                }
                if (best == null || result.cursor > best.cursor) {
                    best = result;
                }
            }
        }
        if (best != null) {
            return best;
        }
        CommandSyntaxException error = argumentError != null ? argumentError
                : node.getChildren().isEmpty() && !nodes.isEmpty()
                        ? new CommandSyntaxException("Incorrect argument for command", input, start)
                        : new CommandSyntaxException("Unknown or incomplete command", input, start);
        return new ParseResults<>(input, source, nodes, starts, arguments, end, error);
    }

    private static <E> List<E> plus(List<E> list, E item) {
        List<E> result = new ArrayList<>(list);
        result.add(item);
        return result;
    }

    private List<CommandNode<S>> orderedChildren(CommandNode<S> node) {
        List<CommandNode<S>> ordered = new ArrayList<>(node.getChildren());
        ordered.sort(Comparator.comparingInt(child -> child instanceof LiteralCommandNode ? 0 : 1));
        return ordered;
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input;
        int count = parse.nodes.size();
        Map<String, Object> arguments = new HashMap<>(parse.arguments);
        CommandNode<S> parent;
        int start;
        if (parse.cursor == input.length() && count > 0) {
            CommandNode<S> last = parse.nodes.get(count - 1);
            parent = count == 1 ? root : parse.nodes.get(count - 2);
            start = parse.starts.get(count - 1);
            if (last instanceof ArgumentCommandNode) {
                arguments.remove(last.getName());
            }
        } else {
            parent = count == 0 ? root : parse.nodes.get(count - 1);
            start = Math.min(count == 0 ? parse.cursor : parse.cursor + 1, input.length());
        }
        String remaining = input.substring(start).toLowerCase(Locale.ROOT);
        CommandContext<S> context = new CommandContext<>(parse.source, input, arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : orderedChildren(parent)) {
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            // An argument without a provider adds nothing here, while Brigadier falls back to the
            // argument type's own suggestions, such as true and false for a bool.
            if (child instanceof LiteralCommandNode<S> literal) {
                futures.add(builder.suggest(literal.getName()).buildFuture());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument
                    && argument.getSuggestionProvider() != null) {
                try {
                    futures.add(argument.getSuggestionProvider().getSuggestions(context, builder));
                } catch (CommandSyntaxException e) {
                    // A provider that cannot suggest anything simply contributes nothing.
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(ignored -> {
            Map<String, Suggestion> merged = new LinkedHashMap<>();
            for (CompletableFuture<Suggestions> future : futures) {
                for (Suggestion suggestion : future.join().getList()) {
                    if (suggestion.getText().toLowerCase(Locale.ROOT).startsWith(remaining)) {
                        merged.putIfAbsent(suggestion.getText(), suggestion);
                    }
                }
            }
            List<Suggestion> list = new ArrayList<>(merged.values());
            list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
            return new Suggestions(list);
        });
    }
}
