/*
 * Holds one enum with a single constant, FAVORITES_NONE.
 */
package com.enums;

public class ENUMS {
	public enum FAVORITES {
		FAVORITES_NONE
	}
}
