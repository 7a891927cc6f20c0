/* Stands in for Fabric Loader's launcher (Knot): applies the mods' mixins at class load and runs their entrypoints. */
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
	private Loader() {}

	/** Classes never passed through Mixin: Mixin itself and what it runs on, the JDK, the test tools, this loader. */
	private static final String[] SKIPPED = {
		"org/spongepowered/", "org/objectweb/asm/", "com/google/common/", "com/google/thirdparty/", "com/google/gson/",
		"com/llamalad7/mixinextras/", "net/bytebuddy/", "kotlin/", "java/", "javax/", "jdk/", "sun/", "com/sun/",
		"org/junit/", "org/opentest4j/", "org/apiguardian/", "org/slf4j/", "org/apache/maven/", "net/fabricmc/loader/",
	};

	private static boolean booted;
	private static boolean entrypointsRun;
	private static IMixinTransformer transformer;
	private static Instrumentation instrumentation;
	private static Method defineClass;
	private static final Set<String> defined = new HashSet<>();
	/** Every class whose transformation failed, with the error; such a class never loads (see {@link Transformer}). */
	private static final List<String> failures = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Installs the agent, bootstraps Mixin with the mixin configs of every fabric.mod.json on the class path, and
	 * from then on applies them to each class the application class loader loads. Idempotent. Classes loaded before
	 * this stay untransformed for good, so call it before any mixin target class is touched.
	 */
	public static synchronized void boot() {
		if (booted) return;
		booted = true;
		instrumentation = ByteBuddyAgent.install();

		// the order matters: init, the configs, the INIT and DEFAULT phases (without them nothing applies, silently), then
		// MixinExtras (without it @WrapOperation is skipped, silently), then the client side (else "client" lists are ignored)
		MixinBootstrap.init();
		for (JsonObject mod : mods()) {
			JsonElement mixins = mod.get("mixins");
			if (mixins == null) continue;
			for (JsonElement entry : mixins.getAsJsonArray()) {
				if (entry.isJsonPrimitive()) {
					Mixins.addConfiguration(entry.getAsString());
				} else {
					JsonObject object = entry.getAsJsonObject();
					JsonElement environment = object.get("environment");
					// the game here is the client (with its integrated server): "server"-only configs stay out
					if (environment == null || !environment.getAsString().equals("server")) {
						Mixins.addConfiguration(object.get("config").getAsString());
					}
				}
			}
		}
		try {
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot move Mixin to its DEFAULT phase", e);
		}
		// the one transformer (Mixin allows one); MixinExtras registers its extension with it, so it comes first
		if (MixinServiceKnot.transformerFactory == null) {
			throw new IllegalStateException("Mixin offered no transformer factory: is MixinServiceKnot its service?");
		}
		transformer = MixinServiceKnot.transformerFactory.createTransformer();
		MixinExtrasBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		instrumentation.addTransformer(new Transformer());
	}

	/** Runs every "main" entrypoint's onInitialize(), then every "client" entrypoint's onInitializeClient(), once. */
	public static synchronized void runEntrypoints() {
		if (entrypointsRun) return;
		entrypointsRun = true;
		boot();
		List<JsonObject> mods = mods();
		for (JsonObject mod : mods) {
			for (Object entrypoint : entrypoints(mod, "main")) ((ModInitializer) entrypoint).onInitialize();
		}
		for (JsonObject mod : mods) {
			for (Object entrypoint : entrypoints(mod, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
		}
	}

	/** The classes whose mixins failed to apply so far (each printed when it happened, and none of them loaded). */
	public static List<String> failures() {
		synchronized (failures) {
			return List.copyOf(failures);
		}
	}

	/** Every fabric.mod.json on the class path, in class path order. */
	private static List<JsonObject> mods() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			Enumeration<URL> urls = MixinServiceKnot.loader().getResources("fabric.mod.json");
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read fabric.mod.json", e);
		}
		return mods;
	}

	/** The instances of a mod's entrypoints of one kind; an entry is "a.Class" or {"adapter": "kotlin", "value": "a.Class"}. */
	private static List<Object> entrypoints(JsonObject mod, String kind) {
		List<Object> instances = new ArrayList<>();
		JsonObject all = mod.getAsJsonObject("entrypoints");
		JsonElement entries = all == null ? null : all.get(kind);
		if (entries == null) return instances;
		for (JsonElement entry : entries.getAsJsonArray()) {
			String name = entry.isJsonPrimitive() ? entry.getAsString() : entry.getAsJsonObject().get("value").getAsString();
			try {
				Class<?> type = Class.forName(name, true, MixinServiceKnot.loader());
				Object object = kotlinObject(type);
				instances.add(object != null ? object : type.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot create the " + kind + " entrypoint " + name, e);
			}
		}
		return instances;
	}

	/** A Kotlin object's instance (its static INSTANCE field), or null when the class is no object. */
	private static Object kotlinObject(Class<?> type) throws IllegalAccessException {
		try {
			Field field = type.getDeclaredField("INSTANCE");
			return Modifier.isStatic(field.getModifiers()) && field.getType() == type ? field.get(null) : null;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/**
	 * Runs Mixin's transformer on each class the application class loader defines. The JVM swallows whatever a
	 * ClassFileTransformer throws and loads the class untransformed, so on a failure this prints the error, records
	 * it, and returns instead a class file the JVM rejects: it names the same class (so nothing else is defined in
	 * its place) and has an illegal superclass name that says what happened. defineClass then throws a
	 * ClassFormatError (a LinkageError) for that class, at the spot that loads it, e.g. "Illegal class name
	 * "MIXIN TRANSFORMATION FAILED;..." in class file net/minecraft/class_1309": the class never exists untransformed.
	 */
	private static final class Transformer implements ClassFileTransformer {
		@Override
		public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
				ProtectionDomain protectionDomain, byte[] bytes) {
			if (loader != MixinServiceKnot.loader() || className == null || classBeingRedefined != null) return null;
			for (String prefix : SKIPPED) {
				if (className.startsWith(prefix)) return null;
			}
			String name = className.replace('/', '.');
			try {
				byte[] transformed = transformer.transformClassBytes(name, name, bytes);
				if (transformed == bytes) return null;
				defineSyntheticClasses(transformed);
				return transformed;
			} catch (Throwable t) {
				System.err.println("[Loader] mixin transformation of " + name + " failed; the class will not load:");
				t.printStackTrace();
				failures.add(name + ": " + t);
				return unloadable(className);
			}
		}

		/**
		 * Mixin makes classes of its own for some injectors (the Args of @ModifyArgs): Knot defines them when they are
		 * asked for. Here the application class loader is asked, so each one a transformed class names is defined
		 * right away, through ClassLoader.defineClass (java.lang is opened to this loader through the agent).
		 */
		private static void defineSyntheticClasses(byte[] transformed) throws ReflectiveOperationException {
			ClassReader reader = new ClassReader(transformed);
			char[] buffer = new char[reader.getMaxStringLength()];
			for (int i = 1; i < reader.getItemCount(); i++) {
				int offset = reader.getItem(i);
				if (offset <= 0 || transformed[offset - 1] != 7) continue;
				String synthetic = reader.readUTF8(offset, buffer).replace('/', '.');
				if (!synthetic.startsWith("org.spongepowered.asm.synthetic.") || defined.contains(synthetic)) continue;
				byte[] bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), synthetic);
				if (bytes == null) continue;
				if (defineClass == null) {
					Module base = Object.class.getModule();
					instrumentation.redefineModule(base, Set.of(), Map.of(), Map.of("java.lang", Set.of(Loader.class.getModule())), Set.of(), Map.of());
					defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
					defineClass.setAccessible(true);
				}
				defineClass.invoke(MixinServiceKnot.loader(), synthetic, bytes, 0, bytes.length);
				defined.add(synthetic);
			}
		}

		private static byte[] unloadable(String className) {
			ClassWriter writer = new ClassWriter(0);
			writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, className, null,
					"MIXIN TRANSFORMATION FAILED;see the error printed above", null);
			writer.visitEnd();
			return writer.toByteArray();
		}
	}
}
