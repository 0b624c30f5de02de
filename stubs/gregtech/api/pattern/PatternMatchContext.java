// Stand-in for GregTech CEu: what a structure check found, here the hatches handed in per ability.
package gregtech.api.pattern;

import gregtech.api.metatileentity.multiblock.MultiblockAbility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatternMatchContext {

    private final Map<MultiblockAbility<?>, List<Object>> parts = new HashMap<>();

    // --- Host hooks (stand-in only) ---

    // Hands in hatches that give the ability.
    @SafeVarargs
    public final <T> PatternMatchContext add(MultiblockAbility<T> ability, T... hatches) {
        parts.computeIfAbsent(ability, key -> new ArrayList<>()).addAll(Arrays.asList(hatches));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> get(MultiblockAbility<T> ability) {
        return (List<T>) parts.getOrDefault(ability, Collections.emptyList());
    }
}
