/*
 * Hands out one lazily created instance per generator type, so every caller of the same getter
 * shares that generator and any state it keeps between generations.
 */
package com.garvirel.influence.util.graph;

public class GraphGeneratorFactory {
    private static RandomGraphGenerator randomGraphGenerator;
    private static SymmetricGraphGenerator symmetricGraphGenerator;

    public static RandomGraphGenerator getRandomGraphGenerator() {
        if (randomGraphGenerator == null) {
            randomGraphGenerator = new RandomGraphGenerator();
        }
        return randomGraphGenerator;
    }

    public static SymmetricGraphGenerator getSymmetricGraphGenerator() {
        if (symmetricGraphGenerator == null) {
            symmetricGraphGenerator = new SymmetricGraphGenerator();
        }
        return symmetricGraphGenerator;
    }
}
