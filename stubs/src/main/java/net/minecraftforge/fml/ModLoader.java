// Stand-in for Forge (not Forge's code): loads the mod found through META-INF/mods.toml, in the order FML does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import xyz.pixelatedw.mineminenomi.ModMain;

/**
 * Unlike FML, which discovers and loads every mod, this loads in one static call only the first
 * mods.toml on the class path whose first mod id is neither forge nor mineminenomi, after
 * constructing the library itself.
 */
public class ModLoader {
    private static final Logger LOGGER = LogManager.getLogger();

    private final String modId;
    private final Object modInstance;
    private final IEventBus modEventBus;

    private ModLoader(String modId, Object modInstance, IEventBus modEventBus) {
        this.modId = modId;
        this.modInstance = modInstance;
        this.modEventBus = modEventBus;
    }

    public static ModLoader load(Path gameDir) {
        // 1. fresh buses, registries and client
        MinecraftForge.EVENT_BUS.clearListeners();
        for (ForgeRegistry<?> r : ForgeRegistry.all()) {
            r.clear();
        }
        Minecraft.reset();
        ModLoadingContext.reset();
        ForgeRegistries.ENTITIES.register(new ResourceLocation("minecraft", "zombie"), EntityType.ZOMBIE);

        // 2. the library
        LOGGER.info("Constructing Mine Mine no Mi (stand-in)");
        ModMain.construct();

        // 3. find and construct the mod
        ClassLoader loader = classLoader();
        ModFile mod = findMod(loader);
        LOGGER.info("Loading mod {} from {}", mod.modId, mod.root);
        List<Class<?>> classes = listClasses(mod.root, loader);
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(modBus);
        ModLoadingContext.get().setActiveModId(mod.modId);
        Object instance = null;
        for (Class<?> c : classes) {
            Mod ann = c.getAnnotation(Mod.class);
            if (ann != null && ann.value().equals(mod.modId)) {
                LOGGER.info("Constructing mod class {}", c.getName());
                instance = construct(c);
            }
        }
        if (instance == null) {
            throw new IllegalStateException("No class annotated @Mod(\"" + mod.modId + "\") under " + mod.root);
        }

        // 4. automatic event subscribers
        int subscribers = 0;
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The Dist list in value() is ignored here, so a matching class is registered whatever
            // the side; Forge registers it only when the running dist is listed.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(mod.modId))) {
                continue;
            }
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            subscribers++;
        }
        LOGGER.info("Registered {} event subscriber classes", subscribers);

        // 5. configs
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Every config type, SERVER included, is read from gameDir/config here; Forge reads
            // SERVER configs from the world's serverconfig folder when a world loads.
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            config.getSpec().load(file);
            LOGGER.info("Loaded config {}", file);
        }

        // 6. registry events
        for (ForgeRegistry<?> r : ForgeRegistry.all()) {
            modBus.post(newRegisterEvent(r));
        }
        LOGGER.info("Registry events fired for {} registries", ForgeRegistry.all().size());

        // 7. setup
        modBus.post(new FMLCommonSetupEvent());
        // Client setup is always posted in this stub; Forge posts FMLClientSetupEvent only on the
        // physical client.
        modBus.post(new FMLClientSetupEvent());

        // 8. the library builds the fruits' ability lists
        ModMain.loadComplete();
        LOGGER.info("Mod {} loaded", mod.modId);
        return new ModLoader(mod.modId, instance, modBus);
    }

    public Object getModInstance() {
        return modInstance;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    private static <T> RegistryEvent.Register<T> newRegisterEvent(ForgeRegistry<T> registry) {
        return new RegistryEvent.Register<>(registry);
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ModLoader.class.getClassLoader();
    }

    private static final class ModFile {
        final String modId;
        final Path root; // class-path directory or jar

        ModFile(String modId, Path root) {
            this.modId = modId;
            this.root = root;
        }
    }

    private static ModFile findMod(ClassLoader loader) {
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                String modId = readModId(url);
                if (modId == null || modId.equals("forge") || modId.equals("mineminenomi")) {
                    continue;
                }
                return new ModFile(modId, rootOf(url));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalStateException("No META-INF/mods.toml of a mod found on the class path");
    }

    private static String readModId(URL url) throws IOException {
        try (InputStream in = url.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            CommentedConfig toml = TomlFormat.instance().createParser().parse(r);
            List<Config> mods = toml.get("mods");
            if (mods == null || mods.isEmpty()) {
                return null;
            }
            Object id = mods.get(0).get("modId");
            return id == null ? null : id.toString();
        }
    }

    private static Path rootOf(URL url) throws IOException {
        try {
            if ("jar".equals(url.getProtocol())) {
                return Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
            }
            return Paths.get(url.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<Class<?>> listClasses(Path root, ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(className(root.relativize(p).toString().replace('\\', '/'))));
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        if (n.endsWith(".class")) {
                            names.add(className(n));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("module-info") || name.endsWith("package-info")) {
                continue;
            }
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.warn("Skipping class {}: {}", name, e);
            }
        }
        return classes;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static Object construct(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + c.getName(), e);
        }
    }
}
