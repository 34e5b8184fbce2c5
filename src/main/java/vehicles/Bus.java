/*
 * A vehicle that shows images/bus.png on a random road.
 */
package vehicles;

public class Bus extends Vehicle {

	public Bus() {
		super("images/bus.png");
	}
}
