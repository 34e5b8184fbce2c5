/*
 * Click handler that first closes the Dialog. It then either shows a VIP-pack toast and calls
 * payIndex with 6 online or 9 offline, each paired with 7, or, when GameActivity.isUiOpen1 is set,
 * opens Vip(0, 7).
 */
package gui;

import android.view.View;
import android.widget.Toast;

import engine.GameActivity;

class VipGiftOnClickListener implements View.OnClickListener {
	final GridViewDestinationsForPassengersAdapter adapter;

	 VipGiftOnClickListener(GridViewDestinationsForPassengersAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Dialog.close();
		if (!GameActivity.isUiOpen1) {
			Toast.makeText(
					GameActivity.instance,
					"建造加速，自动收获，超值VIP礼包，便利功能大集合！",
					10*1000).show();
			if (GameActivity.isNetAvailable(GameActivity.instance)) {
				GameActivity.payIndex(6, 7, false);
			} else {
				GameActivity.payIndex(9, 7, false);
			}
		} else {
			Vip.open(0, 7);
		}

	}
	
}
