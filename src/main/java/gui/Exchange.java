/*
 * Handles a shortfall of a game resource. Static entry points show a toast, then either start a
 * purchase through GameActivity.payIndex or open the LiBao or Vip window, choosing by the
 * GameActivity.isUiOpen1 and isUiOpen2 flags and by network availability. A cash shortfall is
 * instead covered by converting diamonds at the ExchangeManager rate when the player holds enough.
 * The Exchange window itself is a lazily built singleton: checkInstance constructs and inflates
 * it, open shows it, and hide drops the static reference so the next open builds a fresh one.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.Button;

import managers.ExchangeManager;
import managers.WindowManager;

import objects.DestinationForCargo;
import objects.DestinationForPassengers;

public class Exchange extends Window {

	/**
	 * Names the short resource. show and showAndOk give CASH its own diamond-conversion branch and
	 * send every other value to the purchase branch. DIAMONDS matches neither toast there, so for
	 * it only the payIndex call or LiBao.open runs.
	 */
	public enum Currency {
		DIAMONDS, CASH, FUEL, TOURISTPOINTS
	};

	/**
	 * Set by checkInstance and reset to null by hide; the static methods read it to tell whether a
	 * window exists.
	 */
	private static Exchange instance = null;

	private TextView title;
	private ImageView inputImage;

	private ImageView outputImage;
	private TextView outputValue;
	private Button ok;
	private ImageView cancel;

	public static void open() {
		if (!Exchange.isOpen()) {
			checkInstance();
			instance.show();
		}
	}

	public static void close() {
		if (instance != null) {
			instance.hide();
		}
	}

	/**
	 * Dropping the reference after the base hide means the next open constructs and inflates a new
	 * window instead of reusing these views.
	 */
	@Override
	public void hide() {
		super.hide();

		instance = null;
	}

	// Singleton initialization
	public static void checkInstance() {

		if (instance == null) {
			instance = new Exchange();
			instance.inflate();
		}

	}

	public static boolean isOpen() {
		// Both conditions are needed. An instance that exists but that WindowManager does not
		// report visible under this class name counts as closed, so open will show it.
		return instance != null && WindowManager.isVisible(Exchange.class.getName());
	}

	private Exchange() {
		super(R.layout.exchange, true);
	}

	@Override
	public void getElements() {
		// The exchange_ok element is cast to gui.component.Button, so the layout must use that
		// type there or the cast throws ClassCastException.
		View w = getView();

		title = (TextView) w.findViewById(R.id.exchange_title);
		inputImage = (ImageView) w.findViewById(R.id.button_currency_image);
		outputImage = (ImageView) w.findViewById(R.id.exchange_output_image);
		outputValue = (TextView) w.findViewById(R.id.exchange_output_value);

		ok = (Button) w.findViewById(R.id.exchange_ok);

		cancel = (ImageView) w.findViewById(R.id.close_exchange);
	}

	@Override
	public void addListeners() {

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click closes the window only while hasFocus() reports true; otherwise it is
				// ignored.
				if (hasFocus()) {
					Exchange.this.hide();
				}
			}

		});
	}

	/**
	 * With isUiOpen1 false, the toast depends on the network: online it quotes +3000 and calls
	 * payIndex(7, 7, false), offline it quotes +600 and calls payIndex(8, 7, false). With
	 * isUiOpen1 true, a shorter toast shows and LiBao.open(7) runs instead.
	 */
	public static void showPassengersNeeded(DestinationForPassengers destination, int destinationIndex) {
		if (!GameActivity.isUiOpen1) {
			if (GameActivity.isNetAvailable(GameActivity.instance)) {
				Toast.makeText(
						GameActivity.instance,
						"居民不足！建议多建造些住宅或购买资源大礼包，各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
						Toast.LENGTH_SHORT).show();
				GameActivity.payIndex(7, 7, false);
			} else {
				Toast.makeText(
						GameActivity.instance,
						"居民不足！建议多建造些住宅或购买资源大礼包，各项资源立刻+600！首次购买，所有资源上限额外+600！",
						Toast.LENGTH_SHORT).show();
				GameActivity.payIndex(8, 7, false);
			}
		} else {
			Toast.makeText(GameActivity.instance, "居民不足！建议多建造些住宅。", Toast.LENGTH_SHORT).show();
			LiBao.open(7);
		}
	}

	/**
	 * Same branching as showPassengersNeeded, with cargo messages and the same payIndex and LiBao
	 * arguments.
	 */
	public static void showCargoNeeded(DestinationForCargo destination) {
		if (!GameActivity.isUiOpen1) {
			if (GameActivity.isNetAvailable(GameActivity.instance)) {
				Toast.makeText(
						GameActivity.instance,
						"货物不足！建议升级运输设施！或购买资源大礼包，各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
						Toast.LENGTH_SHORT).show();
				GameActivity.payIndex(7, 7, false);
			} else {
				Toast.makeText(
						GameActivity.instance,
						"货物不足！建议升级运输设施！或购买资源大礼包，各项资源立刻+600！首次购买，所有资源上限额外+600！",
						Toast.LENGTH_SHORT).show();
				GameActivity.payIndex(8, 7, false);
			}
		} else {
			Toast.makeText(GameActivity.instance, "货物不足！建议升级运输设施！", Toast.LENGTH_SHORT).show();
			LiBao.open(7);
		}
	}

	/**
	 * A non-CASH currency goes through the purchase flow and changes no balance. For CASH, value
	 * is the cash wanted and diamondns is its diamond price, and the trade happens only when that
	 * price does not exceed the balance. For example, with a price of 12 and 12 diamonds held, 12
	 * > 12 is false and the trade goes through; with 11 held, the shortage branch runs.
	 */
	public static void show(Currency currency, long value) {
		if (currency != Currency.CASH) {
			if (!GameActivity.isUiOpen1) {
				if (GameActivity.isNetAvailable(GameActivity.instance)) {
					if (currency == Currency.FUEL) {
						Toast.makeText(
								GameActivity.instance,
								"燃油不足！建议多建造或升级燃油库！或购买资源大礼包，各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
								Toast.LENGTH_SHORT).show();
					}
					if (currency == Currency.TOURISTPOINTS) {
						Toast.makeText(
								GameActivity.instance,
								"游客不足！建议多造旅游胜地！或购买资源大礼包，各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
								Toast.LENGTH_SHORT).show();
					}
					GameActivity.payIndex(7, 7, false);
				} else {
					if (currency == Currency.FUEL) {
						Toast.makeText(
								GameActivity.instance,
								"燃油不足！建议多建造或升级燃油库！或购买资源大礼包，各项资源立刻+600！首次购买，所有资源上限额外+600！",
								Toast.LENGTH_SHORT).show();
					}
					if (currency == Currency.TOURISTPOINTS) {
						Toast.makeText(
								GameActivity.instance,
								"游客不足！建议多造旅游胜地！或购买资源大礼包，各项资源立刻+600！首次购买，所有资源上限额外+600！",
								Toast.LENGTH_SHORT).show();
					}
					GameActivity.payIndex(8, 7, false);
				}
			} else {
				if (currency == Currency.FUEL) {
					Toast.makeText(GameActivity.instance, "燃油不足！建议多建造或升级燃油库！", Toast.LENGTH_SHORT).show();
				}
				if (currency == Currency.TOURISTPOINTS) {
					Toast.makeText(GameActivity.instance, "游客不足！建议多造旅游胜地！", Toast.LENGTH_SHORT).show();
				}
				LiBao.open(7);
			}
		} else {
			long diamondns = ExchangeManager.exchangeValue(ExchangeManager.Input.DIAMONDS,
					ExchangeManager.Output.CASH, value);
			if (diamondns > GameState.getAmountDiamonds()) {
				// On a diamond shortfall, isUiOpen2 picks between a payIndex call whose first
				// argument is 4 online or 3 offline, and Vip.open(4, 2) followed by a plain
				// shortage toast.
				if (!GameActivity.isUiOpen2) {
					if (GameActivity.isNetAvailable(GameActivity.instance)) {
						Toast.makeText(GameActivity.instance,
								"钻石礼包：立刻获得600钻石，双倍返利！", Toast.LENGTH_SHORT).show();
						GameActivity.payIndex(4, 2, false);
					} else {
						Toast.makeText(GameActivity.instance,
								"钻石礼包：立刻获得230钻石，1.5倍返利！", Toast.LENGTH_SHORT).show();
						GameActivity.payIndex(3, 2, false);
					}
				} else {
					Vip.open(4, 2);
					Toast.makeText(GameActivity.instance,
							"钻石不足！无法兑换足够的现金。", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Diamonds are deducted before cash is credited. Exchange.close does nothing when
				// no instance exists, so this path also works when the window was never opened.
				GameState.substractDiamonds(diamondns);
				GameState.addCash(value, false);
				Exchange.close();
				Game.trackDiamondsEvent("Exchange to cash", diamondns);
			}

		}

	}

	/**
	 * Runs the same flow as show, including the diamond-to-cash trade; only the wording of the
	 * offline diamond-pack toast differs.
	 */
	public static void showAndOk(Currency currency, long value, int type, int id) {
		if (currency != Currency.CASH) {
			if (!GameActivity.isUiOpen1) {
				if (GameActivity.isNetAvailable(GameActivity.instance)) {
					if (currency == Currency.FUEL) {
						Toast.makeText(
								GameActivity.instance,
								"燃油不足！建议多建造或升级燃油库！或购买资源大礼包，各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
								Toast.LENGTH_SHORT).show();
					}
					if (currency == Currency.TOURISTPOINTS) {
						Toast.makeText(
								GameActivity.instance,
								"游客不足！建议多造旅游胜地！或购买资源大礼包，各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
								Toast.LENGTH_SHORT).show();
					}
					GameActivity.payIndex(7, 7, false);
				} else {
					if (currency == Currency.FUEL) {
						Toast.makeText(
								GameActivity.instance,
								"燃油不足！建议多建造或升级燃油库！或购买资源大礼包，各项资源立刻+600！首次购买，所有资源上限额外+600！",
								Toast.LENGTH_SHORT).show();
					}
					if (currency == Currency.TOURISTPOINTS) {
						Toast.makeText(
								GameActivity.instance,
								"游客不足！建议多造旅游胜地！或购买资源大礼包，各项资源立刻+600！首次购买，所有资源上限额外+600！",
								Toast.LENGTH_SHORT).show();
					}
					GameActivity.payIndex(8, 7, false);
				}
			} else {
				if (currency == Currency.FUEL) {
					Toast.makeText(GameActivity.instance, "燃油不足！建议多建造或升级燃油库！", Toast.LENGTH_SHORT).show();
				}
				if (currency == Currency.TOURISTPOINTS) {
					Toast.makeText(GameActivity.instance, "游客不足！建议多造旅游胜地！", Toast.LENGTH_SHORT).show();
				}
				LiBao.open(7);
			}
		} else {
			long diamondns = ExchangeManager.exchangeValue(ExchangeManager.Input.DIAMONDS,
					ExchangeManager.Output.CASH, value);
			if (diamondns > GameState.getAmountDiamonds()) {
				if (!GameActivity.isUiOpen2) {
					if (GameActivity.isNetAvailable(GameActivity.instance)) {
						Toast.makeText(GameActivity.instance,
								"钻石礼包：立刻获得600钻石，双倍返利！", Toast.LENGTH_SHORT)
								.show();
						GameActivity.payIndex(4, 2, false);
					} else {
						Toast.makeText(GameActivity.instance,
								"钻石礼包：立刻获得230钻石，双倍返利！", Toast.LENGTH_SHORT)
								.show();
						GameActivity.payIndex(3, 2, false);
					}
				} else {
					Vip.open(4, 2);
					Toast.makeText(GameActivity.instance,
							"钻石不足！无法兑换足够的现金。", Toast.LENGTH_SHORT).show();
				}
			} else {
				GameState.substractDiamonds(diamondns);
				GameState.addCash(value, false);
				Exchange.close();
				Game.trackDiamondsEvent("Exchange to cash", diamondns);
			}

		}

	}

}
