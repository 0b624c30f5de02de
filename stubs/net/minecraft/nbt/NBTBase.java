// Stand-in for Minecraft 1.12.2: a tag of saved data, equal and hashed by its content.
package net.minecraft.nbt;

public abstract class NBTBase {

    // The type id: 10 for a compound, 9 for a list.
    abstract int getId();

    // A deep copy.
    public abstract NBTBase func_74737_b();
}
