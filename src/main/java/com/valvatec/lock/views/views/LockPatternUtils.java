/*
 * Compares lock patterns by turning each one into a string of cell indexes. Two patterns are equal
 * when their strings match, which means the same cells in the same order.
 */
package com.valvatec.lock.views.views;

import com.valvatec.lock.view.LockPatternView;

import java.util.Arrays;
import java.util.List;

public class LockPatternUtils
{
	public static String serialize(List<LockPatternView.Cell> pattern)
	{
		if (pattern == null)
			return "";
		int patternSize = pattern.size();

		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; i++)
		{
			LockPatternView.Cell cell = pattern.get(i);
			// The index is row-major on a three-column grid. For example, row 1, column 2 gives
			// 1*3+2 = 5, and the pattern is written out as "[0, 4, 5]".
			res[i] = ((byte) (cell.getRow() * 3 + cell.getColumn()));
		}

		return Arrays.toString(res);
	}

	public static boolean patternsEqual(List<LockPatternView.Cell> pattern1, List<LockPatternView.Cell> pattern2)
	{
		return serialize(pattern1).equals(serialize(pattern2));
	}
}
