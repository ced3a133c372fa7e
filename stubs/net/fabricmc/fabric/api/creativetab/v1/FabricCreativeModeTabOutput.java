// Stand-in for Fabric API's FabricCreativeModeTabOutput.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

@FunctionalInterface
public interface FabricCreativeModeTabOutput extends CreativeModeTab.Output {
}
