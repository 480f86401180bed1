/*
 * Sorts AvInfo entries by a fixed priority: category 1 before 0, then higher score first, then
 * type 1 before type 2, then level 2 before any other level. Entries equal on all four keys
 * compare as 0.
 */
package clean;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.Comparator;

public class AvInfoComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareByPriority((AvInfo) o1, (AvInfo) o2);
	}

	public int compareByPriority(AvInfo left, AvInfo right) {
		if (left.category == 1 && right.category == 0) {
			return -1;
		}

		if (left.category == 0 && right.category == 1) {
			return 1;
		}

		// Only the sign of the difference matters; for example, scores 7 and 5 give -1, so the
		// left entry sorts first.
		if (left.score - right.score > 0) {
			return -1;
		}

		if (left.score - right.score < 0) {
			return 1;
		}

		if (left.type == 1 && right.type == 2) {
			return -1;
		}

		if (left.type == 2 && right.type == 1) {
			return 1;
		}

		if (left.level == 2 && right.level != 2) {
			return -1;
		}

		if (left.level != 2 && right.level == 2) {
			return 1;
		}

		return 0;
	}

}
