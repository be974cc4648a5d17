package com.norbelor.genetics;

import java.util.BitSet;

/**
 * Simple implementation of genetic algorithms
 *
 * With tournament selection
 *
 *
 * @param <T> Gene type
 */
public abstract class SimpleGeneticAlgorithm<T, I extends SimpleGeneticAlgorithm.Individual<T>> {

	/**
	 * Default uniform crossover rate
	 */
	public static final double DEFAULT_UNIFORM_RATE = 0.5;

	/**
	 * Default mutation rate
	 */
	public static final double DEFAULT_MUTATION_RATE = 0.015;

	/**
	 * Default tournament size
	 */
	public static final int DEFAULT_TOURNAMENT_SIZE = 5;

	/**
	 * Default elitism
	 */
	public static final boolean DEFAULT_ELITISM = true;

	/**
	 * The crossover uniform rate
	 */
	private double uniformRate;

	/**
	 * The mutation rate
	 */
	private double mutationRate;

	/**
	 * The tournament size
	 */
	private int tournamentSize;

	/**
	 * Elitism: Use the best individual in next generation
	 */
	private boolean elitism;

	/**
	 * Default costructor
	 */
	public SimpleGeneticAlgorithm() {
		// Uses the defaults: uniform rate 0.5, mutation rate 0.015, tournament size 5, elitism on.
		this(DEFAULT_UNIFORM_RATE, DEFAULT_MUTATION_RATE, DEFAULT_TOURNAMENT_SIZE, DEFAULT_ELITISM);
	}

	/**
	 * Costructor
	 *
	 * @param uniformRate The crossover uniform rate
	 * @param mutationRate The mutation rate
	 * @param tournamentSize The tournament size
	 * @param elitism Elitism: Use the best individual in next generation
	 */
	public SimpleGeneticAlgorithm(double uniformRate, double mutationRate, int tournamentSize, boolean elitism) {
		super();
		this.uniformRate = uniformRate;
		this.mutationRate = mutationRate;
		this.tournamentSize = tournamentSize;
		this.elitism = elitism;
	}

	/**
	 * Evolve the population
	 *
	 * @param pop Population to evolve
	 * @return Evolved population
	 */
	public Population<T, I> evolvePopulation(Population<T, I> pop) {

		//Create a new empty population
		Population<T, I> newPopulation = new Population<T, I>(pop.size());

		//If elitism the save the best individual of this generation and then decrement the counter for the size of new population
		int elitismContribution = 0;

		//If is elitism then save the best individual to the population
		if (elitism) {
			// The previous generation's fittest is stored as the same object, not a copy, and the
			// mutation loop below starts after it so it survives unchanged.
			newPopulation.saveIndividual(0, pop.getFittest());
			elitismContribution = 1;
		}

		// Crossover population
		// Loop over the population limit
		for (int i = elitismContribution; i < pop.size(); i++) {

			// Select parents
			I parent1 = this.tournamentSelection(pop);
			// Parents are drawn independently, so both can be the same individual.
			I parent2 = this.tournamentSelection(pop);

			// Crossover parents
			I child = crossover(parent1, parent2);

			// Save child
			newPopulation.saveIndividual(i, child);
		}

		// Mutate population
		// Loop over the population
		for (int i = elitismContribution; i < newPopulation.size(); i++) {

			// Mutate the individual
			mutate(newPopulation.getIndividual(i));
		}

		return newPopulation;
	}

	/**
	 * Create new individual
	 *
	 * @return created individual
	 */
	public abstract I createNewIndividual();

	/**
	 * Crossover individuals
	 *
	 * @param indiv1 parent one
	 * @param indiv2 parent two
	 * @return new child
	 */
private I crossover(I indiv1, I indiv2) {
	// Genes are read up to indiv1.size(), so indiv2 must have at least as many genes.
	I newSol = createNewIndividual();
	// Loop through genes
	for (int i = 0; i < indiv1.size(); i++) {
		// Crossover
		if (Math.random() <= uniformRate) {
			newSol.setGene(i, indiv1.getGene(i));
		} else {
			newSol.setGene(i, indiv2.getGene(i));
		}
	}
	return newSol;
}

	/**
	 * Mutate an individual
	 */
	private void mutate(I indiv) {
		// Loop through genes
		for (int i = 0; i < indiv.size(); i++) {
			// Each gene mutates independently; with rate 0.015 and 64 genes, about one gene
			// changes per individual.
			if (Math.random() <= mutationRate) {
				// Create random gene
				T gene = createRandomGene(indiv.getGene(i));
				indiv.setGene(i, gene);
			}
		}
	}

	/**
	 * Creates random gene
	 *
	 * @return Random gene
	 */
	public abstract T createRandomGene(T genExample);

	/**
	 * Selects candidate individual from population using a tournament selection
	 *
	 * @param pop The population to select parent from
	 * @return The individual winner tournament
	 */
	private I tournamentSelection(Population<T, I> pop) {
		// Create a tournament population
		Population<T, I> selTour = new Population<T, I>(this.tournamentSize);

		// For each place in the tournament get a random individual
		for (int i = 0; i < this.tournamentSize; i++) {
			// Math.random() is in [0, 1), so the index stays in 0..size-1. Draws are with
			// replacement, so one individual can fill several tournament places.
			int randomId = (int) (Math.random() * pop.size());
			selTour.saveIndividual(i, pop.getIndividual(randomId));
		}

		// Get the fittest
		return selTour.getFittest();
	}

	/**
	 * Finds the best individual of population.
	 *
	 * Uses stagnationLimit to stop algorithm if finding new solutions are stagnated.
	 *
	 *
	 * @param pop the starting population
	 * @param stopFitness fitness at which the search stops
	 * @param stagnationLimit number of generations without improvement before the search stops
	 * @return the best individual found
	 */
	public I findBestIndividual(Population<T, I> pop, double stopFitness, int stagnationLimit) {
		// The starting population's best is reported through the callback before any evolution.
		I fittest = pop.getFittest();
		double bestFitness = fittest.getFitness();
		onFoundBetterIndividual(fittest, bestFitness);
		int remaining = stagnationLimit;
		// A stagnationLimit of 0 or less, or a starting fitness already at stopFitness, returns
		// the initial fittest without evolving.
		while (remaining > 0 && bestFitness < stopFitness) {
			pop = evolvePopulation(pop);
			I current = pop.getFittest();
			double fitness = current.getFitness();
			// Only a strictly higher fitness resets the counter; equal fitness counts as
			// stagnation.
			if (fitness > bestFitness) {
				fittest = current;
				bestFitness = fitness;
				onFoundBetterIndividual(fittest, bestFitness);
				remaining = stagnationLimit;
			} else {
				remaining--;
			}
		}
		return fittest;
	}

	/**
	 * Callback while better solution is found.
	 *
	 * @param current
	 * @param fitness
	 */
	protected void onFoundBetterIndividual(I current, double fitness) {
		//Do nothing
	}

	/**
	 * Creates new population
	 *
	 * @param populationSize
	 * @return new population
	 */
	public Population<T, I> createPopulation(int populationSize) {
		// Initialize population
		Population<T, I> population = new Population<T, I>(populationSize);
		// Loop over the population size and create new individuals with random gene
		for (int populationIndex = 0; populationIndex != population.size(); populationIndex++) {
			// Every slot is filled, because getFittest fails on an empty slot.
			I individual = createNewIndividual();
			// Add individual to population
			population.saveIndividual(populationIndex, individual);
		}
		return population;
	}

	/**
	 * Simple solution representation
	 *
	 * @param <T> gene type
	 */
	public static interface Individual<T> {

		/**
		 * Returns the individual's fitness
		 *
		 * @return The individual's fitness
		 */
		double getFitness();

		/**
		 * Returns the number of genes
		 *
		 * @return values of gene count
		 */
		int size();

		/**
		 * Set gene at offset
		 *
		 * @param gene
		 * @param offset
		 */
		void setGene(int offset, T gene);

		/**
		 * Get gene at offset
		 *
		 * @param offset
		 * @return Gene at offset
		 */
		T getGene(int offset);

	}

	/**
	 * BitSet based base individual for simple solutions
	 */
	public static abstract class BitIndividual implements Individual<Boolean> {

		protected BitSet bitset;

		private final int size;

		/**
		 * Initializes bitset with size
		 *
		 * @param size
		 */
		public BitIndividual(int size) {
			super();
			// All bits start false.
			bitset = new BitSet(size);
			this.size = size;
		}

		@Override
		public Boolean getGene(int offset) {
			return bitset.get(offset);
		}

		@Override
		public void setGene(int offset, Boolean gene) {
			// A null gene cannot be stored: unboxing it throws NullPointerException.
			bitset.set(offset, gene);
		}

		@Override
		public int size() {
			return size;
		}

		@Override
		public String toString() {
			return "BitIndividual{"
					+ "bitset=" + bitset
					+ '}';
		}
	}

	/**
	 * Population class for genetic programming
	 */
	public static class Population<T, I extends Individual<T>> {

		/**
		 * Population of individuals
		 */
		private final Individual<T>[] population;

		/**
		 * Constructs population and initialize it with the specified size.
		 *
		 * @param populationSize the population size
		 */
		public Population(int populationSize) {
			//noinspection unchecked
			population = new Individual[populationSize];
		}

		/**
		 * Shallow copy: both populations hold the same individual objects.
		 */
		public Population(Population population) {
			//noinspection unchecked
			this.population = new Individual[population.population.length];
			System.arraycopy(population.population, 0, this.population, 0, this.population.length);
		}

		/**
		 * Get individuals from the population
		 *
		 * @param index
		 * @return individual at index
		 */
		public I getIndividual(int index) {
			//noinspection unchecked
			return (I) population[index];
		}

		/**
		 * Get the best individual
		 *
		 * @return Best individual
		 */
		public I getFittest() {
			// The population must be non-empty with slot 0 filled, or this throws.
			I fittest = (I) population[0];
			double bestFitness = fittest.getFitness();
			// Loop through individuals to find fittest
			for (int i = 0; i < size(); i++) {
				double currentFitness = getIndividual(i).getFitness();
				// With <=, ties go to the later index, so among equal fitnesses the last one wins.
				if (bestFitness <= currentFitness) {
					fittest = getIndividual(i);
					bestFitness = currentFitness;
				}
			}
			return fittest;
		}

		/**
		 * Get population size
		 *
		 * @return size of population
		 */
		public int size() {
			// This is the fixed array length, counting slots not yet filled.
			return population.length;
		}

		/**
		 * Save individual
		 *
		 * @param index index to insert it at
		 * @param indiv individual to insert
		 */
		public void saveIndividual(int index, I indiv) {
			population[index] = indiv;
		}
	}
}
