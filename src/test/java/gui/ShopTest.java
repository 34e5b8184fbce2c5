/*
 * Checks the ways goods are bought and offered: payIndex crediting goods through Billing, the Mall
 * tabs and item buttons, the Vip and LiBao pack windows, diamond-to-cash Exchange, shortage hints
 * and the gift cell of the destinations grid. Buttons that start a purchase are checked through
 * Play.lastPurchase, read as purchase index, source and channel flag. Play.offline,
 * GameActivity.simType, the isUiOpen flags and the viplv properties switch which pack, channel or
 * window follows. Billing reports not paid until a test calls setPaid(true).
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;
import engine.Play;

import game.GameState;

import objects.DestinationForPassengers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.Billing;
import sdk.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Rule
	public final Play play = new Play();

	private void click(int id) {
		play.activity.findViewById(id).performClick();
	}

	/**
	 * Returns the resource id the drawable was built from, read through Robolectric's shadow, so
	 * it can be compared with R.drawable ids.
	 */
	private int image(int id) {
		return shadowOf(((ImageView) play.activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int background(int id) {
		return shadowOf(play.activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void unpaidPurchasesCreditNothingAndPaidOnesCreditTheGoodsAndReport() {
		// Unpaid: a failure toast and no diamonds.
		GameActivity.payIndex(4, 3, true);
		assertEquals("支付失败，未扣费。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameState.getAmountDiamonds());
		int reports = GameServer.requests.size();
		Billing.setPaid(true);
		// Seven paid items give 830 diamonds and 3600 cash in all, set the one-time-buy flag, VIP
		// state 2 and viplv1 99, and send one report each.
		for (int index : new int[] { 1, 3, 4, 5, 6, 7, 8 }) {
			GameActivity.payIndex(index, 3, false);
		}
		assertEquals(830, GameState.getAmountDiamonds());
		assertEquals(3600, GameState.getAmountCash());
		assertTrue(GameState.isOnlyOneBuy());
		assertEquals(2, GameActivity.game.getVipState());
		assertEquals("99", GameActivity.dcm.getGameStateProperty("viplv1"));
		assertTrue(Reward.check());
		assertEquals("您获得了230钻石！", play.text(R.id.message));
		Play.until(() -> GameServer.requests.size() == reports + 7);
	}

	@Test
	public void mallOpensOnDiamondsItsTabsSwitchAndItsButtonsPayTheirItems() {
		click(R.id.hud_shop);
		assertTrue(Mall.isOpen());
		// Opened from the HUD shop button, tab 2 shows the mall_tab3 drawable.
		assertEquals(R.drawable.mall_tab3, image(R.id.mall_tab2));
		// zhifu1 buttons pay on channel true and zhifu2 buttons on false, all from source 3.
		click(R.id.zhifu1_item3);
		assertEquals("purchase 4 started from 3, channel true", Play.lastPurchase());
		click(R.id.zhifu2_item2);
		assertEquals("purchase 3 started from 3, channel false", Play.lastPurchase());
		click(R.id.mall_tab1);
		assertEquals(R.drawable.mall_tab1, image(R.id.mall_tab1));
		click(R.id.zhifu1_item0);
		assertEquals("purchase 10 started from 3, channel true", Play.lastPurchase());
		click(R.id.mall_tab2);
		GameActivity.dcm.setGameStateProperty("onlyOneBuy", 1);
		// The log is cleared first, so the null from lastPurchase shows this click started nothing
		// once onlyOneBuy is set.
		ShadowLog.clear();
		click(R.id.zhifu2_item0);
		assertEquals("对不起！此商品限购一次。", ShadowToast.getTextOfLatestToast());
		assertNull(Play.lastPurchase());
		click(R.id.close_mall);
		assertFalse(Mall.isOpen());
	}

	@Test
	public void vipPicksItsPackByTypeNetAndPacksBoughtAndNeverOpensTwice() {
		Vip.open(10, 1);
		// Ignored while the first window is open, so vipType stays 2.
		Vip.open(4, 1);
		assertEquals(2, Vip.vipType);
		click(R.id.zhifu3);
		assertEquals("purchase 6 started from 1, channel true", Play.lastPurchase());
		assertFalse(Vip.isOpen());
		Play.offline();
		// Offline, type 2 gives pack 1 with the vip17 image, paid by zhifu4 on channel false;
		// simType 2 brings back pack 2.
		Vip.open(2, 8);
		assertEquals(1, Vip.vipType);
		assertEquals(R.drawable.vip17, image(R.id.vipinfo1));
		click(R.id.zhifu4);
		assertEquals("purchase 9 started from 8, channel false", Play.lastPurchase());
		GameActivity.simType = 2;
		Vip.open(0, 8);
		assertEquals(2, Vip.vipType);
		Vip.close();
		GameActivity.dcm.setGameStateProperty("viplv2", 99);
		// With pack 2 bought, type 0 opens nothing, while type 2 still opens but refuses zhifu3
		// with a toast.
		Vip.open(0, 8);
		assertFalse(Vip.isOpen());
		Vip.open(2, 8);
		click(R.id.zhifu3);
		assertEquals("此礼包只能购买一次！", ShadowToast.getTextOfLatestToast());
		GameActivity.dcm.setGameStateProperty("viplv1", 99);
		GameActivity.simType = 1;
		// With both packs bought and simType 1, neither type opens a window.
		Vip.open(0, 8);
		Vip.open(10, 8);
		assertFalse(Vip.isOpen());
	}

	@Test
	public void liBaoShowsItsPackByNetAndSimTypeAndPaysSevenOrEightWithTheMark() {
		LiBao.open(5);
		// Online gives the vip5 background and item 7 on channel true; offline gives vip14 and
		// item 8 on false; simType 2 returns to item 7 on true.
		assertEquals(R.drawable.vip5, background(R.id.vipLayout));
		click(R.id.zhifu3);
		assertEquals("purchase 7 started from 5, channel true", Play.lastPurchase());
		assertFalse(LiBao.isOpen());
		Play.offline();
		LiBao.open(6);
		assertEquals(R.drawable.vip14, background(R.id.vipLayout));
		click(R.id.zhifu4);
		assertEquals("purchase 8 started from 6, channel false", Play.lastPurchase());
		GameActivity.simType = 2;
		LiBao.open(7);
		click(R.id.zhifu3);
		assertEquals("purchase 7 started from 7, channel true", Play.lastPurchase());
	}

	@Test
	public void exchangeSpendsDiamondsOnCashOnlyWhenThereAreEnough() {
		Exchange.open();
		Exchange.open();
		// A second open adds no second window.
		assertEquals(1, ((android.view.ViewGroup) play.activity.findViewById(R.id.windows)).getChildCount());
		GameState.addDiamonds(3);
		// Three diamonds fall short for 301 cash: nothing is spent, a toast shows, and the VIP
		// offer opens with type 4.
		Exchange.show(Exchange.Currency.CASH, 301);
		assertEquals(3, GameState.getAmountDiamonds());
		assertEquals("钻石不足！无法兑换足够的现金。", ShadowToast.getTextOfLatestToast());
		assertEquals(4, Vip.vipType);
		Vip.close();
		Exchange.show(Exchange.Currency.CASH, 200);
		// Together these use up all 3 diamonds for 300 cash and close the window.
		Exchange.showAndOk(Exchange.Currency.CASH, 100, 0, 0);
		assertEquals(0, GameState.getAmountDiamonds());
		assertEquals(300, GameState.getAmountCash());
		assertFalse(Exchange.isOpen());
		// With isUiOpen2 false and no diamonds, the shortage starts purchase 4 directly, or 3 via
		// GoToBank when offline. With it true, GoToBank shows a toast and the Vip window instead.
		GameActivity.isUiOpen2 = false;
		Exchange.show(Exchange.Currency.CASH, 100);
		assertEquals("purchase 4 started from 2, channel false", Play.lastPurchase());
		Play.offline();
		GoToBank.open(5);
		assertEquals("purchase 3 started from 2, channel false", Play.lastPurchase());
		GameActivity.isUiOpen2 = true;
		GoToBank.open(5);
		assertEquals("钻石不足！", ShadowToast.getTextOfLatestToast());
		assertTrue(Vip.isOpen());
	}

	@Test
	public void shortagesHintAndOfferTheResourcePack() {
		// A fuel shortage hints and opens the resource pack. With isUiOpen1 false, passenger and
		// cargo shortages start items 7 or 8 directly.
		Exchange.show(Exchange.Currency.FUEL, 1);
		assertEquals("燃油不足！建议多建造或升级燃油库！", ShadowToast.getTextOfLatestToast());
		assertTrue(LiBao.isOpen());
		LiBao.close();
		GameActivity.isUiOpen1 = false;
		Exchange.showPassengersNeeded(null, 0);
		assertEquals("purchase 7 started from 7, channel false", Play.lastPurchase());
		Play.offline();
		Exchange.showCargoNeeded(null);
		assertEquals("purchase 8 started from 7, channel false", Play.lastPurchase());
	}

	/**
	 * Opens the destinations grid from the HUD, lets it lay out, then taps the last cell, the
	 * gift.
	 */
	private void tapTheGift() {
		click(R.id.hud_destinations);
		Play.idle();
		GridView grid = (GridView) play.activity.findViewById(R.id.grid);
		grid.getChildAt(grid.getChildCount() - 1).performClick();
	}

	@Test
	public void theVipGiftOfTheDestinationsGridClosesItAndOffersVip() {
		// The hotel gives the grid a destination besides the gift.
		DestinationForPassengers hotel = new DestinationForPassengers(3);
		GameState.addUnit(hotel);
		// With isUiOpen1 set, the gift closes the grid and opens Vip type 2. With it cleared, it
		// closes the grid and starts item 6 from source 7 directly.
		tapTheGift();
		hotel.demolish();
		assertEquals(2, Vip.vipType);
		assertTrue(Vip.isOpen());
		Vip.close();
		assertNull(play.activity.findViewById(R.id.grid));
		GameActivity.isUiOpen1 = false;
		tapTheGift();
		assertEquals("purchase 6 started from 7, channel false", Play.lastPurchase());
		assertNull(play.activity.findViewById(R.id.grid));
	}
}
