/*
 * Numbers compare by double value, so Integer 1 equals Double 1.0; other values use
 * Objects.equals.
 */
package a9046324880e74207bdf301c642ba1f60;

import java.util.Objects;

public class UtilMethods {
	public static boolean checkEquals(Object o1, Object o2) {
		if (o1 instanceof Number && o2 instanceof Number)
			return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
		return Objects.equals(o1, o2);
	}
}
