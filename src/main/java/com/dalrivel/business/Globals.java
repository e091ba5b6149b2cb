/*
 * Holds one process-wide mutable counter, starting at three.
 */
package com.dalrivel.business;

public class Globals {
	public static int liveNumber = 3;
}
