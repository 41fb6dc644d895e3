/*
 * A package Map type whose put takes two strings and does nothing.
 */
package oracle.iam.ui.common.model.myinformation;

public class Map {
	void put(String token, String string){}
}
