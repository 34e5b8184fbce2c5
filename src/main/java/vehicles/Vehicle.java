/*
 * Gives each new vehicle its image and a spot. All Road units in the game state, invisible ones
 * included, are gathered and one is picked at random.
 */
package vehicles;

import common.F;

import drawables.Image;

import engine.Tile;

import game.Game;
import game.GameState;

import java.util.ArrayList;

import objects.GridObject;
import objects.MovingUnit;
import objects.Road;
import objects.StaticUnit;

/**
 * A vehicle that places itself on a random road tile.
 */
public class Vehicle extends MovingUnit {

	public Vehicle(String image) {
		setSprite(Image.fromCache(image));
		ArrayList<StaticUnit> roads = new ArrayList<StaticUnit>();
		for (StaticUnit unit : GameState.getUnits()) {
			if (unit instanceof Road) roads.add(unit);
		}
		// At least one Road must exist; with none, the list is empty and get() throws.
		StaticUnit road = roads.get(F.getRandom(0, roads.size() - 1));
		Tile tile = Game.grid.getTile(road.getCoordX(), road.getCoordY());
		setLocation(tile.getTopCorner().x, tile.getLeftCorner().y);
		// One more than the road's own z-index, so the vehicle draws after its road: on tile 4,5
		// that is 12.
		setZindex(GridObject.getZindex(road.getCoordX(), road.getCoordY(), 1, 1) + 1);
	}
}
