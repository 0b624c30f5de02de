// Stand-in for GregTech CEu: what a place in a pattern accepts; only hatch abilities and their counts are checked.
package gregtech.api.pattern;

import gregtech.api.metatileentity.multiblock.MultiblockAbility;

import java.util.ArrayList;
import java.util.List;

public class TraceabilityPredicate {

    final List<Limit> limits = new ArrayList<>();

    public TraceabilityPredicate(MultiblockAbility<?>... abilities) {
        for (MultiblockAbility<?> ability : abilities) limits.add(new Limit(ability));
    }

    public TraceabilityPredicate or(TraceabilityPredicate other) {
        TraceabilityPredicate either = new TraceabilityPredicate();
        either.limits.addAll(limits);
        either.limits.addAll(other.limits);
        return either;
    }

    public TraceabilityPredicate setMinGlobalLimited(int min) {
        limits.forEach(limit -> limit.min = min);
        return this;
    }

    public TraceabilityPredicate setMaxGlobalLimited(int max) {
        limits.forEach(limit -> limit.max = max);
        return this;
    }

    // How many hatches of an ability the whole structure may hold; a max of -1 sets no bound.
    static class Limit {

        final MultiblockAbility<?> ability;
        int min = 0;
        int max = -1;

        Limit(MultiblockAbility<?> ability) {
            this.ability = ability;
        }
    }
}
