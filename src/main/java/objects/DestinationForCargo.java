/*
 * Builds a static unit with the given id and adds nothing else.
 */
package objects;

/**
 * A destination that cargo travels to.
 */
public class DestinationForCargo extends StaticUnit {

	public DestinationForCargo(int id) {
		super(id);
	}
}
