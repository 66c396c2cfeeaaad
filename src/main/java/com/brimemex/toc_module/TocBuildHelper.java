/*
 * Measures jagged string arrays of table-of-contents entries, returning each inner array's length
 * so callers can size or walk the nested levels.
 */
package com.brimemex.toc_module;

public class TocBuildHelper {
	
	public static int[] getLengthThirdLevels(String thirdLevelList[][]) {
		int listLen = thirdLevelList.length;
		int[] lengthArray = new int[listLen];
		for (int index = 0; index < listLen; index++) {
			lengthArray[index] = thirdLevelList[index].length;
		}
		return lengthArray;
	}

	public static int[][] getLengthForthLevels(String forthLevelList[][][]) {
		int listLen = forthLevelList.length;
		int[][] lengthArray = new int[listLen][];
		for (int index = 0; index < listLen; index++) {
			int centerLen = forthLevelList[index].length;
			int[] center = new int[centerLen];
			for (int index_1 = 0; index_1 < centerLen; index_1++) {
				// For example, {{{"a","b"},{"c"}}} yields {{2,1}}: one row per outer entry, one
				// count per innermost array.
				center[index_1] = forthLevelList[index][index_1].length;
			}
			lengthArray[index] = center;
		}
		return lengthArray;
	}
}
