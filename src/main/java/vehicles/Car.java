/*
 * A vehicle that shows images/car.png on a random road.
 */
package vehicles;

public class Car extends Vehicle {

	public Car() {
		super("images/car.png");
	}
}
