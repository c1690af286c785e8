/*
 * Null-safe emptiness checks for raw lists; a null list counts as empty.
 */
package com.tortevio.aquarius.utils;

import java.util.List;

public abstract class ListUtils {

	public static boolean isNullOrEmpty (List list) {

		return (list == null || list.isEmpty());

	}


	public static boolean notNullOrEmpty (List list) {

		return ! isNullOrEmpty(list);

	}

}
