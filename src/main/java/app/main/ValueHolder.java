/*
 * Mutable pair of a public int value and an optional Object, set by either constructor.
 */
package app.main;

public class ValueHolder {

    public Object object;
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    public ValueHolder(int value,Object object) {
        this.value = value;
        this.object = object;
    }
}
