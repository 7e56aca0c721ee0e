/*
 * Shared URL constants: a base host and a map endpoint.
 */
package com.dradafen.entiy;

public class Const {
	public static final String HOST 		= "http://culture-data.example";
	/**
	 * Built by appending a path to HOST.
	 */
	public static final String LOCTION 		= HOST+ "/Mobile/Map/MapApi";
}
