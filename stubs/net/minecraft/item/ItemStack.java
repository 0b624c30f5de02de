// Stand-in for Minecraft 1.12.2: a count of one item type, with its damage and tag.
package net.minecraft.item;

import java.util.Objects;

import net.minecraft.client.resources.I18n;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {

    // The one empty stack.
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private int count;
    private int damage;
    @Nullable
    private NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    // Reads a stack back from the keys that func_77955_b writes; an unknown item gives an empty stack.
    public ItemStack(NBTTagCompound nbt) {
        this(ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id"))), nbt.func_74771_c("Count"));
        this.damage = Math.max(0, nbt.func_74765_d("Damage"));
        if (nbt.func_74764_b("tag")) {
            this.tag = nbt.func_74775_l("tag").func_74737_b();
        }
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || count <= 0;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.func_74737_b();
        return copy;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190918_g(int amount) {
        func_190920_e(count - amount);
    }

    public void func_190917_f(int amount) {
        func_190920_e(count + amount);
    }

    @Nullable
    public Item func_77973_b() {
        return item;
    }

    public int func_77976_d() {
        return item.func_77639_j();
    }

    /**
     * Here a custom name in the tag is ignored, while Minecraft shows that name when present.
     */
    public String func_82833_r() {
        return I18n.func_135052_a(item.func_77658_a() + ".name");
    }

    public boolean func_77984_f() {
        return !func_190926_b() && item.func_77612_l() > 0;
    }

    public int func_77952_i() {
        return damage;
    }

    public void func_77964_b(int damage) {
        this.damage = Math.max(0, damage);
    }

    public int func_77958_k() {
        return item.func_77612_l();
    }

    @Nullable
    public NBTTagCompound func_77978_p() {
        return tag;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        nbt.func_74778_a("id", String.valueOf(item.getRegistryName()));
        nbt.func_74774_a("Count", (byte) count);
        nbt.func_74777_a("Damage", (short) damage);
        if (tag != null) nbt.func_74782_a("tag", tag.func_74737_b());
        return nbt;
    }

    // Same item and same damage, neither stack empty.
    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        // The same empty stack passed twice gives false here, while Minecraft returns true for
        // identical references.
        return !a.func_190926_b() && !b.func_190926_b() && a.item == b.item && a.damage == b.damage;
    }

    // Both tags absent, or equal.
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        // Emptiness is not checked here, while Minecraft says two empty stacks match and one empty
        // stack never does.
        return Objects.equals(a.tag, b.tag);
    }
}
