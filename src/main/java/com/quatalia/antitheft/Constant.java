/*
 * Shared type codes and an empty-string constant; both type codes equal 1.
 */
package com.quatalia.antitheft;

public class Constant {
	
	public static final int TYPE_ANTI_THEFT	=	1;

	public static final int TYPE_APPLOCK	=	1;
	
	public static String NULL_STRING = "";
}
