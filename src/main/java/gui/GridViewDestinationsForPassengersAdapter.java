/*
 * Fills the destinations grid. The constructor copies the destination units once, and each cell is
 * a new TextView. The extra last cell is the VIP gift, which carries its own click listener.
 */
package gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import game.GameState;

import java.util.ArrayList;

import objects.DestinationForPassengers;
import objects.StaticUnit;

/**
 * The adapter of the passengers destinations grid: a cell for each destination, then the VIP
 * gift.
 */
class GridViewDestinationsForPassengersAdapter extends BaseAdapter {

	/**
	 * A snapshot taken at construction, so destinations added later appear only with a new
	 * adapter.
	 */
	private final ArrayList<DestinationForPassengers> destinations = new ArrayList<DestinationForPassengers>();

	GridViewDestinationsForPassengersAdapter() {
		for (StaticUnit unit : GameState.getUnits()) {
			// instanceof is false for null, so demolished slots are skipped.
			if (unit instanceof DestinationForPassengers) destinations.add((DestinationForPassengers) unit);
		}
	}

	public int getCount() {
		// One more than the number of destinations, for the gift cell: 3 destinations give 4
		// cells, and position 3 is the gift.
		return destinations.size() + 1;
	}

	public Object getItem(int position) {
		// The gift cell has no item and returns null.
		return position < destinations.size() ? destinations.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds a new cell.
		TextView cell = new TextView(parent.getContext());
		// setHeight takes pixels, not density-independent units.
		cell.setHeight(96);
		if (position < destinations.size()) {
			cell.setText("目的地" + destinations.get(position).getId() + "\n奖牌 " + destinations.get(position).medalsEarned);
		} else {
			cell.setText("VIP礼包");
			cell.setBackgroundColor(0xFFD81B60);
			// The listener is given this adapter.
			cell.setOnClickListener(new VipGiftOnClickListener(this));
		}
		return cell;
	}
}
