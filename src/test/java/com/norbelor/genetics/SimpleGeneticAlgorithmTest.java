/*
 * Checks a genetic algorithm on the one-max problem, where an individual's fitness is the number
 * of set bits among its 20 genes. OneMax gives the algorithm a factory for individuals and a fair
 * coin for new genes. Flipper replaces that coin with a flip of the given gene at mutation rate 1,
 * which makes the result of a single evolution step predictable enough to assert exact fitness
 * values.
 */
package com.norbelor.genetics;

import static org.junit.Assert.assertEquals;

import com.norbelor.genetics.SimpleGeneticAlgorithm.BitIndividual;
import com.norbelor.genetics.SimpleGeneticAlgorithm.Population;

import org.junit.Test;

public class SimpleGeneticAlgorithmTest {

    private static final int GENES = 20;

    /** Fitness: the number of genes set ("one max"). */
    static class Ones extends BitIndividual {
        Ones() {
            super(GENES);
        }

        @Override
        public double getFitness() {
            return bitset.cardinality();
        }
    }

    static class OneMax extends SimpleGeneticAlgorithm<Boolean, Ones> {
        OneMax(double mutationRate) {
            super(DEFAULT_UNIFORM_RATE, mutationRate, DEFAULT_TOURNAMENT_SIZE, DEFAULT_ELITISM);
        }

        @Override
        public Ones createNewIndividual() {
            return new Ones();
        }

        @Override
        public Boolean createRandomGene(Boolean example) {
            // The example gene is ignored, so each mutation draws a fresh fair coin.
            return Math.random() < 0.5;
        }
    }

    /** Every mutation flips its gene, and a mutation rate of 1 mutates every gene. */
    static class Flipper extends OneMax {
        Flipper() {
            super(1.0);
        }

        @Override
        public Boolean createRandomGene(Boolean example) {
            // Returns the opposite of the given gene, so a mutation flips it instead of redrawing
            // it.
            return !example;
        }
    }

    @Test
    public void findsTheKnownOptimum() {
        OneMax ga = new OneMax(SimpleGeneticAlgorithm.DEFAULT_MUTATION_RATE);

        Ones best = ga.findBestIndividual(ga.createPopulation(50), GENES, 200);

        // Fitness 20 means every gene is set, and the delta of 0 demands exactly that optimum.
        assertEquals(GENES, best.getFitness(), 0);
    }

    @Test
    public void evolutionTouchesOnlyTheIndividualsGenes() {
        Flipper ga = new Flipper();

        Population<Boolean, Ones> next = ga.evolvePopulation(ga.createPopulation(4));

        // Fitness 0 and 20 are the two extremes, so each assertion requires all 20 genes of that
        // individual to hold one known value after the step.
        assertEquals(0, next.getIndividual(0).getFitness(), 0);
        assertEquals(GENES, next.getIndividual(1).getFitness(), 0);
    }
}
