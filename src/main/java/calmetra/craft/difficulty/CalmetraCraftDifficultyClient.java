/*
 * Client-only Fabric entry point, invoked by the loader during client startup.
 */
package calmetra.craft.difficulty;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Fabric strips this class from dedicated-server environments.
 */
@Environment(EnvType.CLIENT)
public class CalmetraCraftDifficultyClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {

    }
}
