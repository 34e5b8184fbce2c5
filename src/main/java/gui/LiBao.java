/*
 * Shows a purchase window whose two buttons each call GameActivity.payIndex and then close it. The
 * mark passed to open is stored in the static markNum and forwarded as payIndex's second argument,
 * so the caller chooses it; LevelUp passes 10. Both the background image and payIndex's first
 * argument depend on whether a network is available and whether GameActivity.simType is 1. While
 * the window is visible, update reschedules itself every 500 ms.
 */
package gui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;

import managers.WindowManager;

public class LiBao extends Window {
	/**
	 * Window instance.
	 */
	private static LiBao instance = null;

	private static ImageView close;
	private static ImageView zhifu3;
	private static ImageView zhifu4;
	private static View view;
	private static RelativeLayout vipBack;
	private static ImageView vipInfo;
	/**
	 * Set by open before the window is built, and read by both buy buttons at click time.
	 */
	static int markNum=0;


	/**
	 * Constructor for the window.
	 */
	private LiBao() {
		super(R.layout.libao, false);
	}

	/**
	 * Opens the window.
	 */
	public static void open(int mark) {
		// markNum is only replaced when the window is not already open, so a second open keeps the
		// first mark.
		if (!isOpen()) {
			markNum=mark;
			checkInstance();
			instance.update();
			instance.show();
		}
	}

	/**
	 * Closes the window.
	 */
	public static void close() {
		if (instance != null)
			instance.hide();
	}

	/**
	 * Hides the window.
	 */
	public void hide() {
		CiaGuide.close();
		super.hide();
		instance = null;
	}

	/**
	 * Checks if the window is instantiated. If not, it instantiates the window.
	 */
	public static void checkInstance() {
		if (instance == null) {
			instance = new LiBao();
			instance.inflate();
		}
	}

	/**
	 * Returns whether or not the window is open.
	 * 
	 * @return true if open, false otherwise
	 */
	public static boolean isOpen() {
		return (instance != null && WindowManager.isVisible(LiBao.class
				.getName()));
	}

	public void getElements() {
		view = getView();
		vipBack = (RelativeLayout) view.findViewById(R.id.vipLayout);
		close = (ImageView) view.findViewById(R.id.close_mall);
		zhifu3 = (ImageView) view.findViewById(R.id.zhifu3);
		zhifu4 = (ImageView) view.findViewById(R.id.zhifu4);
		// Without a network and with simType 1, the vip14 or vip15 background is used. In every
		// other case vip5 or vip8 is used, and in both cases isDisPlayPrice decides which of the
		// pair.
		if(!GameActivity.isNetAvailable(GameActivity.instance)&&GameActivity.simType==1){
			if(GameActivity.isDisPlayPrice){
				vipBack.setBackgroundResource(R.drawable.vip14);
			}else{
				vipBack.setBackgroundResource(R.drawable.vip15);
			}
		}
		else{
			if(GameActivity.isDisPlayPrice){
				vipBack.setBackgroundResource(R.drawable.vip5);
			}else{
				vipBack.setBackgroundResource(R.drawable.vip8);
			}
		}
	}

	/**
	 * Adds the listeners to the GUI elements.
	 */
	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasFocus())
					close();
			}
		});
		zhifu3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasFocus()) {
					// Uses the same test as the background choice: 8 when offline with simType 1,
					// otherwise 7.
					if(!GameActivity.isNetAvailable(GameActivity.instance)&&GameActivity.simType==1){
						// The two buy buttons differ only in payIndex's third argument, true here
						// and false for zhifu4.
						GameActivity.payIndex(8, markNum,true);
					}
					else{
						GameActivity.payIndex(7, markNum,true);
					}
					close();
				}
			}
		});
		zhifu4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasFocus()) {
					if(!GameActivity.isNetAvailable(GameActivity.instance)&&GameActivity.simType==1){
						GameActivity.payIndex(8, markNum,false);
					}
					else{
						GameActivity.payIndex(7, markNum,false);
					}
					close();
				}
			}
		});
	}

	/**
	 * Updates the window and schedules the next update while it is open.
	 */
	@SuppressLint("StringFormatMatches")
	public void update() {
		// Nothing is scheduled before the view exists.
		if (getView() != null) {
			reload();
		}
	}

	private void reload() {
		// Each delayed run checks instance and isOpen, so the chain stops within 500 ms once hide
		// clears the instance.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (instance != null && isOpen())
					instance.update();
			}
		}, 500);
	}
}
