package br.com.brisaro.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The Class RangeInputFilter.
 * 
 */
public class RangeInputFilter implements InputFilter {

	/** The min. */
	private int min;

	/** The max. */
	private int max;

	/**
	 * Instantiates a new range input filter.
	 * 
	 * @param min
	 *            the min
	 * @param max
	 *            the max
	 */
	public RangeInputFilter(String min, String max) {
		// Bounds arrive as strings; a non-numeric bound throws NumberFormatException here, when
		// the filter is built.
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	/**
	 * Checks if is in range.
	 * 
	 * @param a
	 *            one bound of the range
	 * @param b
	 *            the other bound of the range
	 * @param c
	 *            the value to check
	 * @return true, if is in range
	 */
	private boolean isInRange(int a, int b, int c) {
		// Both bounds are inclusive and may come in either order; for example, (10, 1, 5) and (1,
		// 10, 5) are both true.
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		try {
			int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
			if (isInRange(min, max, input)) {
				return null;
			}
		} catch (NumberFormatException nfe) {
		}
		// An empty string rejects the edit, and so does any text that does not parse as an int.
		// Returning null above keeps the edit unchanged.
		return "";
	}

}
