/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dranevex.funymaster.util;

public class CommonUtils {

	
}
