/*
 * Stand-in for the segregation-of-duties engine's name/value attribute (outside product, not served).
 */
package oracle.iam.grc.sod.vo;

public class Attribute {

    private String name;
    private String value;

    public Attribute() {
    }

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
