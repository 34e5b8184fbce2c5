/*
 * Shows the level-up reward window one level at a time. Levels queued with add are shown by check
 * only when no other window is visible, and open fills the window through update, which also
 * credits the level's cash and diamonds. A single static instance exists while the window is
 * shown; hide drops it, so the next open builds and inflates a new one. getElements picks one of
 * three offers for the main button, and a click on it either calls GameActivity.payIndex or opens
 * Vip or LiBao, then closes the window.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sparklingsociety.ciabasis.R;

import common.F;

import definitions.LevelDefinition;
import definitions.ObjectDefinition;

import engine.GameActivity;

import game.Game;
import game.GameState;
import game.Sfx;

import gui.component.Button;

import java.util.ArrayList;

import managers.ObjectManager;
import managers.WindowManager;

public class LevelUp extends Window {

	/**
	 * The only instance; it is null whenever the window is not shown, because hide clears it.
	 */
	private static LevelUp instance = null;
	/**
	 * Pending level ids, handed out first in first out by check. Being static, the queue outlives
	 * each window instance.
	 */
	private static ArrayList<Integer> list = new ArrayList<Integer>();

	private Button close, get;
	private TextView level, earning, object1name, object2name;
	private ImageView object1preview, object2preview;
	private View buildings, diamondsBonus;
	private TextView diamondsBonusAmount;
	/**
	 * Time in milliseconds when update last ran. Both buttons ignore clicks within 1500 ms of it,
	 * so a tap that lands just as the window appears neither closes it nor starts a purchase.
	 */
	private long lastShowed = 0;
	private int levelId;

	/**
	 * Offer made by the get button: 0 VIP, 1 resources, 2 diamonds. It is set in getElements and
	 * read by the get click handler.
	 */
	private int openType=0;
	/**
	 * Constructor for the LevelUp window.
	 */
	private LevelUp() {
		super(R.layout.levelup, true);
	}

	/**
	 * Opens the LevelUp window.
	 */
	public static void open(int levelId) {
		// Opening while already open does nothing, so a level's rewards are not credited a second
		// time by a repeated open.
		if (!isOpen()) {
			checkInstance();
			// levelId must be set before update, which reads it to look up the level's rewards and
			// unlocked objects.
			instance.levelId = levelId;
			instance.update();
			instance.show();
			// The guide message depends on the level: 2 or below gets the first text, 3 to 5 the
			// second, 6 the third, 7 to 9 none, and 10 or above a pointer to the leaderboard.
			if (levelId <= 2) {
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp, GameActivity.instance
						.getResources().getString(R.string.guide_level_up_1));
			} else if (levelId <= 5) {
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp, GameActivity.instance
						.getResources().getString(R.string.guide_level_up_2));
			} else if (levelId == 6) {
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp, GameActivity.instance
						.getResources().getString(R.string.guide_level_up_3));
			}
			else if (levelId >= 10) {
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp,
						"太棒了！点击排行榜，看看您的世界排名吧！"
								);
			} 
		  // Runs for every level that opens the window, whether or not a guide message was shown.
		  SaleNotification.recheck();
		}
	}

	/**
	 * Closes the LevelUp window.
	 */
	public static void close() {
		if (instance != null)
			instance.hide();
	}

	/**
	 * Hides the window.
	 */
	public void hide() {
		// The guide is closed first because open may have shown one alongside this window.
		CiaGuide.close();
		super.hide();
		// Clearing the instance makes isOpen false and makes checkInstance build a new window on
		// the next open.
		instance = null;
	}

	/**
	 * Checks if the window is instantiated. If not, it instantiates the window.
	 */
	public static void checkInstance() {
		if (instance == null) {
			instance = new LevelUp();
			instance.inflate();
		}
	}

	/**
	 * Returns whether or not the LevelUp window is open.
	 * 
	 * @return true if open, false otherwise
	 */
	public static boolean isOpen() {
		// Both checks are needed, because the instance exists from checkInstance onward but is
		// only visible after show.
		return (instance != null && WindowManager
				.isVisible(LevelUp.class.getName()));
	}

	public void getElements() {
		View view = getView();
		close = (Button) view.findViewById(R.id.close_message);
		get = (Button) view.findViewById(R.id.get);
		if (GameActivity.isDisPlayPrice)
			get.setText("成为VIP");
		else
			get.setText("成为VIP");
		// Reset every time the elements are fetched. With a VIP state of 1 or below, the button
		// keeps the VIP offer.
		openType=0;
		if(GameActivity.game.getVipState()>1){
			// With a VIP state above 1, the offer is chosen at random: a value above 50 picks
			// resources, and anything else picks diamonds.
			if(F.getRandom(0, 100)>50){
				openType=1;
				if (GameActivity.isDisPlayPrice)
					get.setText("获得资源");
				else
					get.setText("获得资源");
			}
			else{
				openType=2;
				if (GameActivity.isDisPlayPrice)
					get.setText("获得钻石");
				else
					get.setText("获得钻石");
			}
		}
		level = (TextView) view.findViewById(R.id.level);
		earning = (TextView) view.findViewById(R.id.earning);
		object1name = (TextView) view.findViewById(R.id.building1_name);
		object1preview = (ImageView) view.findViewById(R.id.building1_preview);
		object2name = (TextView) view.findViewById(R.id.building2_name);
		object2preview = (ImageView) view.findViewById(R.id.building2_preview);
		buildings = view.findViewById(R.id.buildings);
		diamondsBonus = view.findViewById(R.id.diamonds_bonus);
		diamondsBonusAmount = (TextView) view.findViewById(R.id.diamonds_amount);
	}

	/**
	 * Adds the listeners from the GUI elements.
	 */
	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// hasFocus keeps a click from acting when this window is not the focused one.
				if (hasFocus() && System.currentTimeMillis() - lastShowed > 1500)
					hide();
			}
		});
		get.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasFocus() && System.currentTimeMillis() - lastShowed > 1500) {
					// Each offer calls payIndex with one pair of arguments when a network is
					// available and another pair when it is not. When GameActivity.isUiOpen1 is
					// set, it opens Vip or LiBao instead of calling payIndex.
					if(openType==0){
						if(!GameActivity.isUiOpen1){
							if(GameActivity.isNetAvailable(GameActivity.instance)){
								GameActivity.payIndex(6, 9,false);
							}else{
								GameActivity.payIndex(9, 9,false);
							}
							Toast.makeText(GameActivity.instance, "建造加速，自动收获，超值VIP礼包，便利功能大集合！", 10000).show();
						}else{
							Vip.open(2,9);
						}
					}else if(openType==1){
						if(!GameActivity.isUiOpen1){
							if(GameActivity.isNetAvailable(GameActivity.instance)){
								GameActivity.payIndex(7, 10,false);
								Toast.makeText(GameActivity.instance, "各项资源立刻+3000！首次购买，所有资源上限额外+3000！", 10000).show();
							}else{
								GameActivity.payIndex(8, 10,false);
								Toast.makeText(GameActivity.instance, "各项资源立刻+600！首次购买，所有资源上限额外+600！", 10000).show();
							}
						}else{
							LiBao.open(10);
						}
					}else if(openType==2){
						if(!GameActivity.isUiOpen1){
							if(GameActivity.isNetAvailable(GameActivity.instance)){
								GameActivity.payIndex(4, 5,false);
								Toast.makeText(GameActivity.instance, "立刻获得600钻石，双倍返利！", 10000).show();
							}else{
								GameActivity.payIndex(3, 5,false);
								Toast.makeText(GameActivity.instance, "立刻获得230钻石，双倍返利！", 10000).show();
							}
						}else{
							Vip.open(4,5);
						}
					}
					// The window closes after any offer, whichever branch ran.
					hide();
				}
			}
		});
	}

	/**
	 * Updates the LevelUp window. It shows how much money the player received
	 * and the available buildings.
	 */
	public void update() {
		ArrayList<String> keys = ObjectDefinition
				.getKeysWithPropertyName("unlockLevel");
		LevelDefinition def = new LevelDefinition(levelId);
		String profit = "";
		String cash = GameActivity.instance.getResources().getString(
				R.string.cash);
		String diamonds = GameActivity.instance.getResources().getString(
				R.string.diamonds);
		ArrayList<String> unlockKeys = new ArrayList<String>();
		ArrayList<String> unlockNames = new ArrayList<String>();
		int len = keys.size();
		// Every object key that defines unlockLevel is scanned. An object whose unlockLevel equals
		// levelId counts as unlocked only if ObjectManager reports it as a destination or as
		// existing; names are collected at the same index as keys.
		for (int i = 0; i < len; i++)
			if (F.toInt(
					ObjectDefinition.getProperty(keys.get(i), "unlockLevel"),
					0) == levelId)
				if (ObjectManager.isDestination(keys.get(i))
						|| ObjectManager.exists(keys.get(i))) {
					unlockKeys.add(keys.get(i));
					unlockNames.add(ObjectDefinition.getProperty(keys.get(i),
							"name"));
				}

		long amountCash = def.getCash();
		long amountDiamonds = def.getDiamonds();

		// A level that unlocks nothing gives at least 100 diamonds. For example, 40 defined
		// diamonds become 100, while 150 stay 150; levels with unlocks keep the defined amount.
		if ((unlockKeys == null || unlockKeys.size() == 0)
				&& amountDiamonds <= 100) {
			amountDiamonds = 100;
		}

		// With zero cash, profit stays an empty string, and that empty string is what the earning
		// text receives.
		if (amountCash > 0)
			profit += F.numberFormat(amountCash, false) + " " + cash;
		if (amountDiamonds > 0) {
			diamondsBonus.setVisibility(View.VISIBLE);
			diamondsBonusAmount.setText(F.numberFormat(amountDiamonds, false)
					+ " " + diamonds + "!");
		} else
			diamondsBonus.setVisibility(View.GONE);

		level.setText(GameActivity.instance.getResources().getString(
				R.string.you_have_reached_level, levelId));
		earning.setText(GameActivity.instance.getResources().getString(
				R.string.you_have_received, profit));
		if (unlockKeys == null || unlockKeys.size() == 0) {
			buildings.setVisibility(View.GONE);
		} else {
			// Only the first two unlocked objects are displayed; any further ones are collected
			// but not shown.
			if (unlockKeys.get(0) != null && !unlockKeys.get(0).equals("")) {
				setDirtyBitmap(object1preview,
						ObjectManager.getPreviewBitmap(unlockKeys.get(0)));
				object1name.setText(unlockNames.get(0));
			}
			if (unlockKeys.size() > 1 && unlockKeys.get(1) != null
					&& !unlockKeys.get(1).equals("")) {
				object2preview.setVisibility(View.VISIBLE);
				object2name.setVisibility(View.VISIBLE);
				setDirtyBitmap(object2preview,
						ObjectManager.getPreviewBitmap(unlockKeys.get(1)));
				object2name.setText(unlockNames.get(1));
			} else {
				// With a single unlocked object, the second slot is hidden.
				object2preview.setVisibility(View.GONE);
				object2name.setVisibility(View.GONE);
			}
		}

		// Rewards are credited here, so every call to update grants them again; open only calls
		// update when the window is not already open.
		Game.keepAlive();
		Sfx.applause();
		GameState.addCash(amountCash, false);
		GameState.addDiamonds(amountDiamonds);
		// Starts the 1500 ms click lock used by both buttons.
		lastShowed = System.currentTimeMillis();
		Game.trackLevelUpEvent(levelId, Game.getTotalMinutesPlayedStatic());
		MaxedOut.recheck();
	}

	/**
	 * Adds a level to the LevelUp queue.
	 * 
	 * @param levelId
	 *            ID of the level.
	 */
	public static void add(Integer levelId) {
		list.add(levelId);
	}

	/**
	 * Checks the queue of LevelUp window. If there is a pending window, it
	 * shows it.
	 * 
	 * @return true if a pending window was shown, false otherwise
	 */
	public static boolean check() {
		// At most one queued level is shown per call, and only while no window at all is visible.
		// Later levels wait for a later call after this window hides.
		if (list.size() != 0 && !WindowManager.isAnyWindowVisible()) {
			open(list.remove(0));
			return true;
		}
		return false;
	}
}
