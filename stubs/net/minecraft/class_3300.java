// Stand-in for Minecraft's ResourceManager: finds the data and asset files on the class path.
package net.minecraft;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public interface class_3300 {
	/** The namespaces under a root folder ("data" or "assets") in every class path entry. */
	static Set<String> namespaces(String root) {
		Set<String> names = new TreeSet<>();
		list(root, "", path -> {
			String[] parts = path.split("/");
			if (parts.length > 2) names.add(parts[1]);
		});
		return names;
	}

	/**
	 * The json files under root/<namespace>/folder/, by identifier namespace:path-without-.json,
	 * for example data/tvd-vampires/damage_type/sunlight.json as tvd-vampires:sunlight.
	 */
	static Map<class_2960, URL> findJson(String root, String folder) {
		// Only class path files are seen; the game also layers resource and data packs.
		Map<class_2960, URL> found = new TreeMap<>();
		ClassLoader loader = class_3300.class.getClassLoader();
		list(root, "", path -> {
			String[] parts = path.split("/", 3);
			if (parts.length < 3 || !path.endsWith(".json")) return;
			String prefix = folder + "/";
			if (!parts[2].startsWith(prefix)) return;
			String name = parts[2].substring(prefix.length(), parts[2].length() - 5);
			found.put(new class_2960(parts[1], name), loader.getResource(path));
		});
		return found;
	}

	/** Calls back each file path (relative to the class path root) below root/. */
	private static void list(String root, String unused, java.util.function.Consumer<String> each) {
		try {
			Enumeration<URL> urls = class_3300.class.getClassLoader().getResources(root);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (url.getProtocol().equals("file")) {
					Path base = Paths.get(url.toURI()).getParent();
					try (Stream<Path> walk = Files.walk(base.resolve(root))) {
						walk.filter(Files::isRegularFile).forEach(p -> each.accept(base.relativize(p).toString().replace('\\', '/')));
					}
				} else if (url.getProtocol().equals("jar")) {
					try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
						jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(root + "/")).forEach(e -> each.accept(e.getName()));
					}
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
