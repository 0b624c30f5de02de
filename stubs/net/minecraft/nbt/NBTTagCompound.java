// Stand-in for Minecraft 1.12.2: named tags and numbers, the unit of saved data.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

    // Values are tags, strings or boxed numbers; numbers and strings never change, so a copy shares them.
    private final Map<String, Object> entries = new HashMap<>();

    public void func_74782_a(String key, NBTBase value) {
        entries.put(key, value);
    }

    public boolean func_74764_b(String key) {
        return entries.containsKey(key);
    }

    // The compound under the key; a new empty one when absent.
    public NBTTagCompound func_74775_l(String key) {
        Object value = entries.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    // The list under the key; an empty one when absent or holding another type.
    public NBTTagList func_150295_c(String key, int type) {
        Object value = entries.get(key);
        return value instanceof NBTTagList && ((NBTTagList) value).holds(type) ? (NBTTagList) value : new NBTTagList();
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public void func_74772_a(String key, long value) {
        entries.put(key, value);
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public void func_74778_a(String key, String value) {
        entries.put(key, value);
    }

    public String func_74779_i(String key) {
        Object value = entries.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void func_74768_a(String key, int value) {
        entries.put(key, value);
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public void func_74777_a(String key, short value) {
        entries.put(key, value);
    }

    public short func_74765_d(String key) {
        return number(key).shortValue();
    }

    public void func_74774_a(String key, byte value) {
        entries.put(key, value);
    }

    public byte func_74771_c(String key) {
        return number(key).byteValue();
    }

    // The number under the key; 0 when absent or not a number.
    private Number number(String key) {
        Object value = entries.get(key);
        return value instanceof Number ? (Number) value : 0;
    }

    @Override
    int getId() {
        return 10;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        entries.forEach((key, value) -> copy.entries.put(key, value instanceof NBTBase ? ((NBTBase) value).func_74737_b() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && entries.equals(((NBTTagCompound) o).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
