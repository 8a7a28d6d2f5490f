// Stand-in for Forge (not Forge's code): gives the mod its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static IEventBus modBus;

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public static void set(IEventBus bus) {
        modBus = bus;
    }

    public IEventBus getModEventBus() {
        if (modBus == null) {
            modBus = new EventBus();
        }
        return modBus;
    }
}
