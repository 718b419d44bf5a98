/*
 * Sorts Integer values in ascending order by returning their difference; compare(3, 7) gives -4,
 * so 3 sorts first.
 */
package savedsearch;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {

	@Override
	public final int compare(Object obj1, Object obj2) {
	    Integer num = (Integer) obj1;
	    Integer num2 = (Integer) obj2;
	    int result = num.intValue() - num2.intValue();
	    return result;
	}

}
