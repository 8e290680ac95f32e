package com.talrono.api.model;

/**
 * Store callback storing strategy.
 * 
 * 
 */
public enum StoreStrategy {
	/**
	 * Kept in a fixed order; ordinal values change if constants are reordered.
	 */
	NO_STORE, BASIC;
}
