// Stand-in for the game's resource manager: every assets/<namespace>/<path> found on the classpath,
// in directories and jars. Files whose names are not valid identifiers are left out, as the game does.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class ClasspathResourceManager implements ResourceManager {
    private final Map<Identifier, URL> files = new TreeMap<>();

    public ClasspathResourceManager() {
        try {
            Enumeration<URL> roots = getClass().getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    indexJar(((JarURLConnection) root.openConnection()).getJarFileURL());
                } else {
                    indexDirectory(Path.of(root.toURI()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the classpath resources", e);
        }
    }

    private void indexDirectory(Path assets) throws IOException {
        try (Stream<Path> walk = Files.walk(assets)) {
            walk.filter(Files::isRegularFile).forEach(file -> {
                try {
                    add(assets.relativize(file).toString().replace('\\', '/'), file.toUri().toURL());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }

    private void indexJar(URL jarUrl) throws Exception {
        try (JarFile jar = new JarFile(Path.of(jarUrl.toURI()).toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().startsWith("assets/")) {
                    add(entry.getName().substring("assets/".length()), URI.create("jar:" + jarUrl + "!/" + entry.getName()).toURL());
                }
            }
        }
    }

    private void add(String relative, URL url) {
        int slash = relative.indexOf('/');
        if (slash < 0) return;
        try {
            // Keeps the first file found for an id, in classpath order; the game reads packs, and
            // a file in a higher pack hides the same id in a lower one.
            files.putIfAbsent(Identifier.fromNamespaceAndPath(relative.substring(0, slash), relative.substring(slash + 1)), url);
        } catch (IllegalArgumentException ignored) {
            // not a valid identifier: the game skips such files
        }
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        return Optional.ofNullable(files.get(id)).map(Resource::new);
    }

    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        files.forEach((id, url) -> {
            if (id.getPath().startsWith(path + "/") && filter.test(id)) {
                found.put(id, new Resource(url));
            }
        });
        return found;
    }
}
