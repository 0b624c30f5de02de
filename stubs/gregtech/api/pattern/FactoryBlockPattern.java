// Stand-in for GregTech CEu: builds a block pattern; the shape is not kept, since no blocks are placed.
package gregtech.api.pattern;

import java.util.ArrayList;
import java.util.List;

public class FactoryBlockPattern {

    private final List<TraceabilityPredicate.Limit> limits = new ArrayList<>();

    public static FactoryBlockPattern start() {
        return new FactoryBlockPattern();
    }

    public FactoryBlockPattern aisle(String... rows) {
        return this;
    }

    public FactoryBlockPattern where(char symbol, TraceabilityPredicate predicate) {
        limits.addAll(predicate.limits);
        return this;
    }

    public BlockPattern build() {
        return new BlockPattern(limits);
    }
}
