/*
 * Builds a player plane from a database record and places it on row 20 of the grid, at a column
 * taken from its id.
 */
package vehicles;

import common.F;

import data.DataCollection;

import drawables.Image;

import engine.Grid;
import engine.Tile;

import game.Game;

import objects.GridObject;
import objects.MovingUnit;

/**
 * One of the player's planes, parked by its id along the airport's row.
 */
public class OwnAirplane extends MovingUnit {

	public static OwnAirplane loadFromDb(DataCollection.Record record) {
		OwnAirplane plane = new OwnAirplane();
		// The id, or 0 if it cannot be read, is made non-negative and wrapped into the grid, so
		// ids Grid.SIZE apart share a slot.
		int slot = Math.abs(F.toInt(record.get("id"), 0)) % Grid.SIZE;
		Tile tile = Game.grid.getTile(slot, 20);
		plane.setSprite(Image.fromCache("images/airplane.png"));
		plane.setLocation(tile.getLeftCorner().x, tile.getTopCorner().y);
		plane.setZindex(GridObject.getZindex(slot, 20, 1, 1));
		return plane;
	}
}
