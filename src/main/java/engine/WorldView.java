/*
 * Draws every registered sprite holder as a bitmap at its x and y. Lower z-indexes are drawn first
 * so higher ones paint over them, and the canvas is scaled so the grid's full pixel width fits the
 * view.
 */
package engine;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import objects.SpriteHolder;

/**
 * Stand-in for the game's renderer, which is not rebuilt here: a plain view that draws every
 * sprite holder at its location, in z-index order, the whole grid scaled to its width.
 */
public class WorldView extends View {

	public WorldView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ArrayList<SpriteHolder> holders;
		synchronized (SpriteHolder.all) {
			// The copy is made under the lock, so sorting and drawing do not hold it while other
			// threads change the list.
			holders = new ArrayList<SpriteHolder>(SpriteHolder.all);
		}
		// Collections.sort is stable, so holders with equal z-indexes keep their order in the
		// list.
		Collections.sort(holders, new Comparator<SpriteHolder>() {
			public int compare(SpriteHolder a, SpriteHolder b) {
				return Integer.compare(a.zindex, b.zindex);
			}
		});
		// The grid is 60 × 64 = 3840 pixels wide, so a 1080-pixel view gives a scale of 0.28125.
		float scale = (float) getWidth() / (Grid.SIZE * Tile.WIDTH);
		canvas.scale(scale, scale);
		for (SpriteHolder holder : holders) {
			// A holder with no sprite yet is skipped instead of drawn.
			if (holder.sprite != null) canvas.drawBitmap(holder.sprite.bitmap, holder.x, holder.y, null);
		}
	}
}
