// Stand-in for GregTech CEu: a multiblock's structure, checked here by its hatch counts alone.
package gregtech.api.pattern;

import java.util.List;

public class BlockPattern {

    private final List<TraceabilityPredicate.Limit> limits;

    BlockPattern(List<TraceabilityPredicate.Limit> limits) {
        this.limits = limits;
    }

    // --- Host hook (stand-in only) ---

    // True when each ability's count of hatches lies within the limits that the pattern sets.
    public boolean matches(PatternMatchContext parts) {
        for (TraceabilityPredicate.Limit limit : limits) {
            int count = parts.get(limit.ability).size();
            if (count < limit.min || (limit.max >= 0 && count > limit.max)) return false;
        }
        return true;
    }
}
