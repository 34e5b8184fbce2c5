/*
 * Drives recurring game work from runThreadedTask. It first runs every Runnable queued through
 * add, in order. Once loading is complete it counts seconds for a periodic HUD refresh and the HUD
 * countdown, and runs three timer-paced blocks: unit and HUD updates each second, reward and VIP
 * window checks on the UI thread every two seconds, and vehicle spawning every ten seconds.
 * startUp prepares a session, gameResumed and gamePaused manage the played-time timer, and
 * alarmReceived picks between a push notification and a returning-player diamond reward using the
 * exit time stored by quit.
 */
package game;

import android.content.Context;

import com.sparklingsociety.ciabasis.R;

import common.F;
import common.Timer;

import data.DataCollection;

import drawables.Image;
import drawables.Sprite;

import engine.GameActivity;
import engine.Tile;

import gui.AddCurrency;
import gui.BuildingReward;
import gui.DailyReward;
import gui.ErrorMessage;
import gui.HUD;
import gui.LevelUp;
import gui.MaxedOut;
import gui.MedalReward;
import gui.Reward;
import gui.Tutorial;
import gui.Vip;

import interfaces.Alarm;

import java.util.ArrayList;

import managers.ApiManager;
import managers.DataManager;
import managers.WindowManager;

import objects.DestinationForPassengers;
import objects.GridObject;
import objects.InvisibleRoad;
import objects.MovingUnit;
import objects.Road;
import objects.SpriteHolder;
import objects.StaticUnit;
import objects.Track;

import vehicles.Bus;
import vehicles.Car;
import vehicles.OwnAirplane;
import vehicles.Vehicle;

public class Tasks {

	static long tempTime ;  //count time
	static long tempUpdataGameInfoTime; //last per-second HUD refresh tick
	private static Timer timePlayed; //time played
	
	/**
	 * Day thresholds for returning-player rewards; each has a game-state flag
	 * rewardForReturningInTheGameAfter<N>Days, set to 1 once granted and reset to 0 by
	 * clearRetentionRewards.
	 */
	private static final int[] RETENTION_REWARDS = {3, 7, 14, 30};
	private static final Timer task1 = new Timer();
	private static final Timer task2 = new Timer();
	private static final Timer task3 = new Timer();
	/**
	 * Static, so the bridge sprites and lanes are built by the first startUp in the process only.
	 */
	private static boolean bridgeAdded = false;
	
	/**
	 * Work queued by add and drained at the start of runThreadedTask.
	 */
	private static ArrayList<Runnable> tasks = new ArrayList<Runnable>();
	
	static boolean pushVipLibao=false;//得到vipLibao
	
	
	public static void add(Runnable task) {
		tasks.add(task);
	}	
	
	public static void startUp() {
		clearRetentionRewards();
		DestinationForPassengers.checkMedals(); //cash rewards might have been skipped if collected during disconnect
		
		ArrayList<DataCollection.Record> planes = DataManager.planes.getAllRecords();
		while (planes.size() > 0) {
			OwnAirplane.loadFromDb(planes.remove(0));
		}
		
		GameState.updateAllUnits(true);
		if (!bridgeAdded) {
			bridgeAdded = true;
			
			// The bridge graphics are anchored to tile (40,41): both sprites share the same offset
			// position and the z-index of the tile diagonally before it, so only their images
			// differ.
			Tile tile = Game.grid.getTile(40,41); 
			int x = tile.getLeftCorner().x - 12;
			int y = tile.getTopCorner().y - 58;
			int z = GridObject.getZindex(tile.getCoordX() - 1, tile.getCoordY() - 1, 1, 1);
			Sprite back = Image.fromCache("images/bridge_back.png");
			Sprite front = Image.fromCache("images/bridge_front.png");
			SpriteHolder bridge_back = new SpriteHolder();
			SpriteHolder bridge_front = new SpriteHolder();
			bridge_back.setSprite(back);
			bridge_front.setSprite(front);
			bridge_back.setLocation(x, y);
			bridge_front.setLocation(x, y);
			bridge_back.setZindex(z);
			bridge_front.setZindex(z);
			
			ArrayList<Track> tracks = new ArrayList<Track>();
			// Lane units get negative ids counting down from -1, giving -1 to -7 for the row at y
			// = 41 and -8 to -14 for the column at x = 47.
			int id = -1;
			for (x = 40; x < 40 + 7; x++) {
				InvisibleRoad road = new InvisibleRoad(id--);
				road.setCoordinates(x, 41);
				road.forceBuild();
				tracks.add(road);
				GameState.addUnit(road); //prevents building on top of lanes under bridge
			}
			for (y = 41; y < 41 + 7; y++) {
				Road road = new Road(id--);
				road.setCoordinates(47, y);
				road.forceBuild();
				tracks.add(road);
				GameState.addUnit(road); //prevents building on top of lanes under bridge
			}
			for (Track track : tracks) {
				track.checkImage(true); //repaint unpainted roads due to force build
			}
		} 
		
		// Recording the current level here means the level 3 or 5 VIP window in runThreadedTask
		// opens only when that level is reached during this session, not when the game starts at
		// it.
		saveLevel=GameState.getLevel();
		pushVipLibao=false;
		
		addVehicles();
	}
	
	public static void quit() {
		GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", F.getYYYYMMDDHHSS());
		clearRetentionRewards();
	}
	
	private static void clearRetentionRewards() {
		for (int i = 0; i < RETENTION_REWARDS.length; i++) {
			// Writing 0 makes every threshold eligible again in alarmReceived.
			GameActivity.dcm.setGameStateProperty("rewardForReturningInTheGameAfter" + RETENTION_REWARDS[i] + "Days",0);
		}
	}
	
	public static void gameResumed() {
		// Each resume starts played-time counting from zero; gamePaused drops the timer until
		// runThreadedTask or the next resume creates a new one.
		timePlayed = new Timer();
		timePlayed.start();
	}
	
	public static void gamePaused() {
		timePlayed = null;
	}
	
	public static void alarmReceived(Alarm alarm, Context context) {
		
		// If dcm is null, a DataManager is created and initialised from the given context before
		// any stored property is read.
		if (GameActivity.dcm == null) {
			GameActivity.dcm = new DataManager();
			GameActivity.dcm.init(context);
		}
		
		ApiManager.sendPurchaseSuccessToServer(GameActivity.instance);// 通知下服务器
		long lastExit = F.toLong(GameActivity.dcm.getGameStateProperty("datetimeOfLastExit"), 0);
		long daysSinceLastExit = 0;
		if (lastExit > 0) {
			// Whole days by integer division; with the strict comparison below, the 3-day reward
			// needs at least 4 full days since the last exit, e.g. 3 days 23 hours gives 3 and no
			// reward.
			daysSinceLastExit = F.getSecondsDiff(lastExit, F.getYYYYMMDDHHSS()) / 60 / 60  / 24;
		}		
		
		boolean notified = false;
		if (!notified && alarm.pushNotificationsEnabled() && GameState.allAirplanesAreReady(30)) {
			notified = alarm.showNotification(context, 0, context.getResources().getString(R.string.notification_airplanes_ready));
		}
		if (!notified && alarm.pushNotificationsEnabled() && GameState.allProfitIsCollectable(30)) {
			notified = alarm.showNotification(context, 1, context.getResources().getString(R.string.notification_accomodations_ready));
		}
		// A shown notification (airplanes checked first, then accommodations) ends the call, so no
		// returning reward is granted on the same alarm.
		if (notified) return;

		// Thresholds are tried in ascending order and granting stops after the first one whose
		// flag is still 0, so one alarm grants at most 25 diamonds; e.g. 20 days away with no
		// flags set grants the 3-day reward now and the 7- and 14-day ones on later alarms.
		for (int i = 0; i < RETENTION_REWARDS.length; i++) {
    		if (notified) continue;
			if (daysSinceLastExit > RETENTION_REWARDS[i]) {
				int rewardForReturningInTheGame = F.toInt(GameActivity.dcm.getGameStateProperty("rewardForReturningInTheGameAfter" + RETENTION_REWARDS[i] + "Days"), 0);
				if (rewardForReturningInTheGame == 0) {
					notified = true;
					if (notified) {
						GameActivity.dcm.setGameStateProperty("rewardForReturningInTheGameAfter" + RETENTION_REWARDS[i] + "Days", 1);
						AddCurrency.diamondsPurchased(25);
					}
    			}
			}
    	}
	}	
	static int saveLevel=0;
	
	static int countSaveTime=0; //seconds since the countdown was last stored
	static int upDataGameInfoCount=0;  //seconds since the last HUD http refresh
	
	static boolean is360 = false;
	
 	public static void runThreadedTask() {
		if (tasks != null) {
		// The queue is drained completely, including tasks added while others run, before any
		// timed work.
		while (tasks.size() > 0) {
			tasks.remove(0).run();
		}
	}
		if (Game.isLoadingCompleted()) {
			if (!Tutorial.isFinished()) Tutorial.check();
			//per second
			
			if (System.currentTimeMillis() - tempUpdataGameInfoTime >= 1000) {
				tempUpdataGameInfoTime = System.currentTimeMillis();	
				upDataGameInfoCount++;	
				// The counter reaches 301 before the refresh fires and resets, so HUD.startHttp(1)
				// runs about every 301 seconds of loaded play.
				if (upDataGameInfoCount > 300) {  //roughly every five minutes
					upDataGameInfoCount = 0;
					HUD.startHttp(1);
				}
			}
			
			// The countdown keeps ticking while it is 0 or more, so it ends at -1; on every 30th
			// tick with time left, the remaining seconds and the current time are saved together.
			if (HUD.onekeyCountTime>=0){//一键加速 倒计时
				if (System.currentTimeMillis() - tempTime >= 1000) {
					HUD.onekeyCountTime--;
					tempTime = System.currentTimeMillis();
					countSaveTime++;
					if (countSaveTime==30&&HUD.onekeyCountTime>0){
						GameActivity.dcm.setGameStateProperty("counttime", HUD.onekeyCountTime); //save counttime
						GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", F.getYYYYMMDDHHSS());
						countSaveTime=0;
					}
				}			
			}
					
			if (task1.getProgressMillis() >= 1000) {
				task1.start();
				
				// Recreates the played-time timer when gamePaused cleared it, so counting resumes
				// even without gameResumed.
				if (timePlayed == null) {
					timePlayed = new Timer();
					timePlayed.start();
				}
				if (timePlayed != null) {
					if (timePlayed.getProgressSeconds() >= 59) { //just under a minute, ensuring that we add the minute in the grander scheme of things (otherwise we might sometimes miss out on whole minutes, between restarts of the app)
						timePlayed.start();
						Game.minutePlayedInThisSession();
					}
				}
				
				GameState.updateAllUnits();
				Game.hud.update();
			}		
			
			if (task2.getProgressMillis() >= 2000) {
				task2.start(); 
				
				// Reward windows are checked on the UI thread; each check runs only while
				// windowVisible is false, so the first that returns true blocks the rest until the
				// next two-second pass.
				Game.executeOnUiThread(new Runnable() {
					public void run() {		
						boolean tutorialIsFinished = Tutorial.isFinished();
						boolean windowVisible = WindowManager.isAnyWindowVisible();
						
						if (!windowVisible && !is360) {
							// The one-time 50000 cash grant is recorded by storing 99 under
							// floging; is360 limits this block to a single run per process once no
							// window is visible.
							long floging = F.toLong(GameActivity.dcm.getGameStateProperty("floging",null), 0);
							if (floging!=99) {
							GameActivity.dcm.setGameStateProperty("floging", 99);
							GameActivity.game.addCash(50000);
							windowVisible = true;
								ErrorMessage.show("登录成功，首次登录赠送50000现金");
							}
							is360 = true;
						}					
						
						if (!windowVisible) windowVisible = Reward.check();
						if (!windowVisible) windowVisible = MedalReward.check();
						if (!windowVisible) windowVisible = BuildingReward.check();
						if (!windowVisible) windowVisible = LevelUp.check();
						if (!windowVisible) windowVisible = MaxedOut.check();
						if (!windowVisible) windowVisible = DailyReward.check();
						
						// Opens Vip.open(10, 1) once per level when the level is 3 or 5 and
						// differs from saveLevel.
						if (!windowVisible && (GameState.getLevel()==3||GameState.getLevel()==5)){
							if (saveLevel!=GameState.getLevel()){
								saveLevel=GameState.getLevel();
								windowVisible = true;
								Vip.open(10,1);	
							}
						}
						// After the tutorial, Vip.open(10, 3) opens once per startUp, on the first
						// pass with no window shown.
						if (!windowVisible && tutorialIsFinished && !pushVipLibao) {
							pushVipLibao=true;
							Vip.open(10, 3);	
						}										
					}				
				});					
			}
			
			if (task3.getProgressMillis() >= 10000) { 
				task3.start();
	        	addVehicles();
			}	
		}
	}

	/**
	 * Tops up vehicles to one per 20 roads, rounded up, counting existing Vehicle instances among
	 * all MovingUnits; a third of the shortfall, rounded down, becomes buses and the rest cars.
	 * E.g. 85 roads and 2 vehicles: ceil(4.25) = 5, allowed 3, so 1 bus and 2 cars.
	 */
	private static void addVehicles() {
		ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
		ArrayList<MovingUnit> units = new ArrayList<MovingUnit>();
		try {
			// Works on a shallow clone of the shared list, so later changes to that list do not
			// affect this loop.
			units.addAll((ArrayList<MovingUnit>)MovingUnit.getAllObjects().clone());
			for (MovingUnit unit : units) {
				if (unit instanceof Vehicle) vehicles.add((Vehicle)unit);
			}

        	int present = vehicles.size();

        	int tracks = GameState.countFacilities(Road.class);
        	// 每20个轨道增加一个马车
    		int allowed = Math.max(0, (int)Math.ceil(F.toDouble(""+tracks, 1) / 20) - present);
    		int buses = (allowed / 3);
    		int cars = allowed - buses;
    		
			for (int i = 0; i < cars; i++) { 
    			new Car();
			}
			
			for (int i = 0; i < buses; i++) {
    			new Bus();
			}
		} catch (Exception e) {
			F.debug(e);
		}
    	
		vehicles.clear();
		units.clear();
	}
	
	public static void demolishMarkedObjects() {
		// Runs on the UI thread; the unit count is taken once before the loop, null entries are
		// skipped, marked roads are demolished at once and other marked units go through
		// startDemolish.
		Game.executeOnUiThread(new Runnable() {
			public void run() {
				ArrayList<StaticUnit> units = GameState.getUnits();
				int len = units.size();
				for (int i = 0; i < len; i++) {
					StaticUnit object = units.get(i);
					if (object != null) {
						if (object.isMarkedForDemolishing()) {
		    				if (object instanceof Road) object.demolish();
		    				else object.startDemolish();
						}
					}
				}
			}
		});
	}
}
