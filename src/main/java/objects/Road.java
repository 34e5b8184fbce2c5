/*
 * A track built with an id and no behaviour of its own.
 */
package objects;

public class Road extends Track {

	public Road(int id) {
		super(id);
	}
}
