/*
 * A road whose image check does nothing, so checkImage never gives it a sprite.
 */
package objects;

/**
 * A road that paints nothing, such as the lanes under the bridge.
 */
public class InvisibleRoad extends Road {

	public InvisibleRoad(int id) {
		super(id);
	}

	@Override
	public void checkImage(boolean force) {
	}
}
