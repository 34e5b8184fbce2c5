/*
 * Checks the timed and start-up work of Tasks: paying earned medals, loading ready planes, adding
 * the bridge, topping up vehicles, the once-a-second HUD tick with its server report, the saved
 * countdown, the alarm receiver's absence rewards and notifications, and removing units marked for
 * demolition. Most tests call play.before() themselves and lean on shared static state such as
 * GameState, GameActivity.dcm, the Tasks counters and HUD.onekeyCountTime. The alarm test skips
 * play.before() and clears GameActivity.instance and dcm by hand. The helpers register units,
 * count moving units by class and build timestamps in the yyyyMMddHHmmss form the game stores.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import drawables.Image;

import engine.AlarmReceiver;
import engine.GameActivity;
import engine.Play;

import gui.HUD;
import gui.MedalReward;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import objects.DestinationForCargo;
import objects.DestinationForPassengers;
import objects.MovingUnit;
import objects.Road;
import objects.SpriteHolder;
import objects.StaticUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import sdk.GameServer;

import vehicles.Bus;
import vehicles.Car;
import vehicles.OwnAirplane;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	private final Play play = new Play();

	@After
	public void end() {
		// play.activity stays null when play.before() was never called, as in the alarm test, so
		// teardown is skipped there.
		if (play.activity != null) play.after();
	}

	/**
	 * Returns the unit with its own type so a call can chain, as in add(new
	 * Road(n)).setCoordinates(x, y).
	 */
	private static <T extends StaticUnit> T add(T unit) {
		GameState.addUnit(unit);
		return unit;
	}

	/**
	 * Tests compare counts taken before and after a call, since the game may already hold moving
	 * units of the type.
	 */
	private static int count(Class<?> type) {
		int count = 0;
		for (MovingUnit unit : MovingUnit.getAllObjects()) {
			if (type.isInstance(unit)) count++;
		}
		return count;
	}

	/**
	 * Gives the moment the given number of seconds before now as a yyyyMMddHHmmss number; a
	 * negative argument gives a future time, so ago(-600) is ten minutes ahead. Locale.US keeps
	 * the digits ASCII for parseLong.
	 */
	private static long ago(long seconds) {
		return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000)));
	}

	@Test
	public void startUpPaysMedalsLoadsPlanesAndAddsTheBridgeOnce() throws Exception {
		play.before();
		DestinationForPassengers hotel = add(new DestinationForPassengers(1));
		// Two medals earned and none paid, so startUp has something to pay out.
		hotel.medalsEarned = 2;
		// A plane row ready now, written straight into the game database for startUp to load.
		play.activity.openOrCreateDatabase("game.db", Context.MODE_PRIVATE, null)
				.execSQL("INSERT INTO planes (id, ready) VALUES (?, ?)", new Object[] { 1, ago(0) });
		int planes = count(OwnAirplane.class);
		// Called twice: the checks below expect two more OwnAirplane in all, yet still exactly 14
		// bridge lanes and one bridge sprite.
		Tasks.startUp();
		Tasks.startUp();
		hotel.demolish();
		assertEquals(2, hotel.medalsPaid);
		assertTrue(MedalReward.check());
		assertEquals(DestinationForPassengers.MEDAL_CASH, GameState.getAmountCash());
		assertEquals(planes + 2, count(OwnAirplane.class));
		int lanes = 0, bridges = 0;
		for (StaticUnit unit : GameState.getUnits()) {
			// Bridge lanes are the roads with ids -1 to -14.
			if (unit instanceof Road && unit.getId() >= -14 && unit.getId() <= -1) lanes++;
		}
		for (SpriteHolder holder : SpriteHolder.all) {
			if (holder.sprite == Image.fromCache("images/bridge_back.png")) bridges++;
		}
		assertEquals(14, lanes);
		assertEquals(1, bridges);
	}

	@Test
	public void vehiclesTopUpToOnePerTwentyRoadsRoundedUpAThirdOfThemBuses() throws Exception {
		play.before();
		// Seven more vehicles are to be asked for. With 20 × (vehicles + 7) roads, one vehicle per
		// twenty roads calls for exactly those seven, expected as 5 cars and 2 buses.
		int wanted = count(vehicles.Vehicle.class) + 7;
		for (int i = GameState.countFacilities(Road.class); i < 20 * wanted; i++) {
			add(new Road(1000 + i)).setCoordinates(i % 60, 0);
		}
		int cars = count(Car.class), buses = count(Bus.class);
		Tasks.startUp();
		assertEquals(cars + 5, count(Car.class));
		assertEquals(buses + 2, count(Bus.class));
		// One road past that multiple rounds the need up by one vehicle, which comes as a car, so
		// buses stay at 2.
		add(new Road(999)).setCoordinates(0, 1);
		Tasks.startUp();
		assertEquals(cars + 6, count(Car.class));
		assertEquals(buses + 2, count(Bus.class));
	}

	@Test
	public void eachSecondTheHudShowsTheStateAndAfter300TheGameInfoGoesToTheServer() throws Exception {
		play.before();
		play.startGame();
		GameState.addDiamonds(7);
		final TextView diamonds = (TextView) play.activity.findViewById(R.id.hud_diamonds);
		// Waits until the diamonds label shows the 7 just added, proving a tick redrew the HUD
		// from GameState.
		Play.until(() -> diamonds.getText().toString().equals("钻石 7"));
		// Jumping the counter to 300 makes the report due without waiting 300 ticks. The expected
		// request carries the current cash, diamonds=7 and both vip levels at 0.
		Tasks.upDataGameInfoCount = 300;
		Play.until(() -> GameServer.requests.contains("/gameinfo?type=1 level=1&cash=" + GameState.getAmountCash() + "&diamonds=7&viplv1=0&viplv2=0"));
	}

	@Test
	public void restoredCountdownTicksEachSecondAndIsSavedOnTheThirtiethTick() throws Exception {
		play.before();
		GameActivity.dcm.setGameStateProperty("counttime", 40);
		GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", ago(10));
		Game.hud = new HUD();
		// 40 saved with an exit 10 seconds ago gives 30, or 29 when a second boundary passes
		// between ago(10) and the HUD reading the time.
		final int restored = HUD.onekeyCountTime;
		assertTrue(restored == 30 || restored == 29);
		// From 28, the second tick reaches the thirtieth, which writes the countdown, then at
		// restored - 2, into counttime.
		Tasks.countSaveTime = 28;
		play.startGame();
		Play.until(() -> HUD.onekeyCountTime == restored - 2);
		assertEquals("" + (restored - 2), GameActivity.dcm.getGameStateProperty("counttime"));
	}

	@Test
	public void countdownStopsAtMinusOneAndIsNotSavedAtZero() throws Exception {
		play.before();
		// From 28 the second tick is the thirtieth, and it falls when the countdown 2 → 1 → 0
		// reaches 0. The null counttime below shows that a zero is not written.
		Tasks.countSaveTime = 28;
		HUD.onekeyCountTime = 2;
		play.startGame();
		Play.until(() -> HUD.onekeyCountTime == -1);
		// Running on past -1 must leave the countdown there.
		Play.run(1200);
		assertEquals(-1, HUD.onekeyCountTime);
		assertNull(GameActivity.dcm.getGameStateProperty("counttime"));
	}

	@Test
	public void alarmWithNoGameNotifiesBeforeRewardingAndGivesOneRewardForEachAbsenceExceeded() throws Exception {
		// Reports are counted from GameServer.requests; start returns at once if the server
		// already runs.
		GameServer.start(8787);
		// With no activity and no dcm, the first onReceive must build dcm itself, as the lines
		// after it use GameActivity.dcm.
		GameActivity.instance = null;
		GameActivity.dcm = null;
		Context context = RuntimeEnvironment.getApplication();
		int reports = GameServer.requests.size();
		AlarmReceiver alarm = new AlarmReceiver();
		alarm.onReceive(context, new Intent());
		// An absence of three days and a minute adds no diamonds.
		GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", ago(3 * 86400 + 60));
		alarm.onReceive(context, new Intent());
		assertEquals(0, GameState.getAmountDiamonds());
		GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", ago(8 * 86400));
		// Three alarms for the same eight-day absence pay the seven-day reward once: 50 diamonds,
		// with the flag at 1.
		for (int i = 0; i < 3; i++) {
			alarm.onReceive(context, new Intent());
		}
		assertEquals(50, GameState.getAmountDiamonds());
		assertEquals("1", GameActivity.dcm.getGameStateProperty("rewardForReturningInTheGameAfter7Days"));

		// With the three-day flag cleared and a plane due in ten minutes, the alarm posts the
		// airplanes-ready notification as notification 0.
		GameActivity.dcm.setGameStateProperty("rewardForReturningInTheGameAfter3Days", 0);
		SQLiteDatabase db = context.openOrCreateDatabase("game.db", Context.MODE_PRIVATE, null);
		db.execSQL("INSERT INTO planes (id, ready) VALUES (?, ?)", new Object[] { 1, ago(-600) });
		alarm.onReceive(context, new Intent());
		ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
		assertEquals(context.getString(R.string.notification_airplanes_ready),
				notifications.getNotification(0).extras.getString("android.text"));
		db.execSQL("DELETE FROM planes");
		DestinationForPassengers hotel = add(new DestinationForPassengers(2));
		// A hotel whose profit is collectable now brings a second notification, while diamonds
		// stay at 50.
		hotel.profitCollectable = ago(0);
		alarm.onReceive(context, new Intent());
		hotel.demolish();
		assertEquals(2, notifications.size());
		assertEquals(50, GameState.getAmountDiamonds());
		// Reports arrive over HTTP, so the test waits for seven new ones; the first must be a
		// purchase report.
		Play.until(() -> GameServer.requests.size() == reports + 7);
		assertTrue(GameServer.requests.get(reports).startsWith("/purchase level=1"));
	}

	@Test
	public void demolishRemovesMarkedRoadsAtOnceAndOtherMarkedUnitsAfterTheirTime() throws Exception {
		play.before();
		play.startGame();
		Road road = add(new Road(2001));
		// A marked road goes on the first demolishMarkedObjects pass. The marked depot stays until
		// its time runs out, and the unmarked road is kept.
		road.markForDemolishing();
		final DestinationForCargo depot = add(new DestinationForCargo(2002));
		depot.markForDemolishing();
		Road kept = add(new Road(2003));
		Tasks.demolishMarkedObjects();
		Play.idle();
		assertFalse(GameState.getUnits().contains(road));
		assertTrue(GameState.getUnits().contains(depot));
		Play.until(() -> !GameState.getUnits().contains(depot));
		assertTrue(GameState.getUnits().contains(kept));
	}
}
