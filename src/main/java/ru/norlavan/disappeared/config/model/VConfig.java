/*
 * Provides a base for a properties-style config. Subclasses register typed entries, and the base
 * writes and reads them as key=value lines preceded by # comments. Entries live in one ordered
 * list that both save() and load() walk, so the file order follows registration order. load()
 * creates the file from current values when it is missing, then hands each recognised line to that
 * entry's string parser, which also enforces the bounds.
 */
package ru.norlavan.disappeared.config.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ru.norlavan.disappeared.Constants;

public abstract class VConfig {
    /**
     * Kept in registration order; save() writes entries in this order and load() searches it
     * linearly by key.
     */
    private final List<VConfigEntry<?>> ENTRIES = new ArrayList<>();
    private String header = null;
    private Path filePath = Constants.MOD_DIR_PATH.resolve("configuration.properties");

    /**
     * Used for the Boolean and String overloads, which carry no min or max.
     */
    private <T extends Comparable<T>> VConfigEntry<T> createEntry(String key, T value) {
        VConfigEntry<T> configEntry = new VConfigEntry<>(key, value);
        this.ENTRIES.add(configEntry);
        return configEntry;
    }

    /**
     * The min and max are applied whenever a value is set through setValue or setValueFromString.
     */
    private <T extends Comparable<T>> VConfigEntry<T> createBoundedEntry(String key, T value, T minValue, T maxValue) {
        VConfigEntry<T> configEntry = new VConfigEntry<>(key, value, minValue, maxValue);
        this.ENTRIES.add(configEntry);
        return configEntry;
    }

    protected VConfigEntry<Boolean> addEntry(String key, boolean defaultValue) {
        return createEntry(key, defaultValue);
    }

    protected VConfigEntry<Integer> addEntry(String key, int defaultValue, int minValue, int maxValue) {
        return createBoundedEntry(key, defaultValue, minValue, maxValue);
    }

    protected VConfigEntry<String> addEntry(String key, String defaultValue) {
        return createEntry(key, defaultValue);
    }

    protected VConfigEntry<Long> addEntry(String key, long defaultValue, long minValue, long maxValue) {
        return createBoundedEntry(key, defaultValue, minValue, maxValue);
    }

    protected VConfigEntry<Double> addEntry(String key, double defaultValue, double minValue, double maxValue) {
        return createBoundedEntry(key, defaultValue, minValue, maxValue);
    }

    protected void setHeader(String header) {
        this.header = header;
    }

    protected void setFilePath(Path filePath) {
        this.filePath = filePath;
    }

    public Path getFilePath() {
        return filePath;
    }

    /**
     * Rewrites the whole file from in-memory values, so any comments or unknown keys a user added
     * are not kept.
     */
    public void save() {
        // On a first run the parent directories are created too; if that fails, the method returns
        // without writing anything.
        if (!Files.exists(filePath)) {
            try {
                Files.createDirectories(filePath.getParent());
                Files.createFile(filePath);
            } catch (IOException e) {
                Constants.LOG.error("Failed to create Disappeared config: {}", e.getLocalizedMessage(), e);
                return;
            }
        }

        try (BufferedWriter writer = Files.newBufferedWriter(filePath, StandardCharsets.UTF_8)) {
            // Each header line gets a "# " prefix. For the two-line header in DisappearedConfig,
            // the file starts with two comment lines followed by one empty line.
            if (header != null) {
                String[] headerLines = header.split("\n");
                for (String headerLine : headerLines) {
                    writer.write("# " + headerLine);
                    if (!headerLines[headerLines.length - 1].equals(headerLine)) {
                        writer.newLine();
                    }
                }
                writer.newLine();
                writer.newLine();
            }

            for (VConfigEntry<?> entry : ENTRIES) {
                // write description
                for (String line : entry.getDescription()) {
                    writer.write("# " + line);
                    writer.newLine();
                }

                // write key=val
                writer.write(entry.getKey() + "=" + entry.getValue());
                // The value is written through string concatenation, so a Boolean becomes true or
                // false and a Long 450 becomes 450, which setValueFromString parses back.
                writer.newLine();
            }
        } catch (IOException e) {
            Constants.LOG.error("Failed to write Disappeared config: {}", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Keys absent from the file keep whatever value the entry already has, so a deleted line
     * leaves its default in place.
     */
    public void load() {
        // A missing file is first written from the current values, so the read below sees a
        // complete file.
        if (!Files.exists(filePath)) {
            save();
        }

        try (BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every space is removed, not just those at the ends, so "master_volume = 40" is
                // read as master_volume=40.
                String trimmedLine = line.strip().replace(" ", "");
                // Lines without "=" and comment lines are skipped.
                if (trimmedLine.contains("=") && !trimmedLine.startsWith("#")) {
                    // Splits at the first "=" only, so a value may itself contain "=".
                    String[] parts = trimmedLine.split("=", 2);
                    String key = parts[0].trim();
                    String value = parts[1].trim();

                    // Matches keys exactly and case-sensitively, and ignores unknown keys. If a
                    // key appears twice, the later line wins because each line is applied in turn.
                    for (VConfigEntry<?> entry : ENTRIES) {
                        if (entry.getKey().equals(key)) {
                            entry.setValueFromString(value);
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Constants.LOG.error("Failed to read Disappeared config: {}", e.getLocalizedMessage(), e);
        }
    }
}
