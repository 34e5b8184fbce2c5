/*
 * Shows a single shared VIP purchase window whose content and payment target depend on a requested
 * type, network state and saved game properties. open() picks vipType, records markNum and isNet
 * in static fields, then creates, updates and shows the instance. getElements() and the two
 * pay-button listeners read those same static fields, so they must be set before the window is
 * built. hide() clears the instance, so each later open builds a new one. While open, update()
 * re-runs itself every 500 ms through reload().
 */
package gui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sparklingsociety.ciabasis.R;

import common.F;

import engine.GameActivity;

import managers.WindowManager;

public class Vip extends Window
{
	/**
	 * Reset to null in hide(), so the next open() inflates a new window and re-reads the current
	 * vipType.
	 */
	private static Vip instance	= null;

	private static View view;
	private static RelativeLayout vipBack;
	private static ImageView close;
	private static ImageView zhifu3;
	private static ImageView zhifu4;
	private static ImageView vipInfo1;
	private static ImageView vipInfo2;
	private static ImageView vipInfo3;
	/**
	 * Set only by open(); values 1 to 4 choose which info image is shown and which payIndex call
	 * the pay buttons make.
	 */
	static int vipType;
	/**
	 * Passed unchanged as the second argument of every payIndex call.
	 */
	private static int markNum = 0;
	private static boolean isNet;
	private Vip()
	{
		super(R.layout.vip, false);
	}

	public static void open(int type,int mark)
	{
		markNum = mark;
		isNet = GameActivity.isNetAvailable(GameActivity.instance);
		// When simType is anything other than 1, the network check is ignored and isNet is always
		// true.
		if(GameActivity.simType != 1)
		{
			isNet = true;
		}
		if(isNet)
		{
			// A type of 10 is ignored once viplv1 equals 99, and a second open() is ignored while
			// the window is already visible.
			if( isOpen() || ((type == 10) && (F.toInt(GameActivity.dcm.getGameStateProperty("viplv1",null),0) == 99)))
			{
				return;
			}else{
				// For example, open(0, m) with the network available becomes vipType 2 unless
				// viplv2 already equals 99, in which case nothing opens.
				if(type == 0 || type == 10)
				{
					if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv2",null),0) == 99)
					{
						return;
					}
					vipType = 2;
				}else{
					vipType = type;
				}
			}
		}else{
			if( isOpen() || ((type == 10) && (F.toInt(GameActivity.dcm.getGameStateProperty("viplv1",null),0) == 99)))
			{
				return;
			}else{
				// Offline, type 2 is also remapped to 1, so the offline path never produces
				// vipType 2.
				if(type == 0|| type == 10 || type == 2)
				{
					if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1",null),0) == 99)
					{
						return;
					}
					vipType = 1;
				}else{
					vipType = type;
				}
			}
		}
		// vipType, markNum and isNet are already final at this point, before the instance is
		// created and shown.
		checkInstance();
		instance.update();
		instance.show();
	}
	public static void close()
	{
		if(instance != null) instance.hide();
	}
	@Override
	public void hide()
	{
		CiaGuide.close();
		super.hide();
		// Clearing instance here stops the reload() polling, which checks instance and isOpen()
		// before each update.
		instance = null;
	}
	public static void  checkInstance()
	{
		if( instance == null)
		{
			instance = new Vip();
			instance.inflate();
		}
	}

	public  static boolean isOpen()
	{
		return ( instance != null && WindowManager.isVisible(Vip.class.getName()));
	}

	@Override
	public void getElements()
	{
		view = getView();
		vipBack = (RelativeLayout) view.findViewById(R.id.vipback);
		close = (ImageView) view.findViewById(R.id.close_mall);
		vipInfo1 = (ImageView) view.findViewById(R.id.vipinfo1);
		vipInfo2 = (ImageView) view.findViewById(R.id.vipinfo2);
		vipInfo3 = (ImageView) view.findViewById(R.id.vipinfo3);
		zhifu3 = (ImageView) view.findViewById(R.id.zhifu3);
		zhifu4 = (ImageView) view.findViewById(R.id.zhifu4);
		// Only one of the three info images keeps an image; the other two are hidden. A vipType
		// outside 1 to 4 leaves all three as the layout defines them.
		if(vipType == 1)
		{
			if(isNet)
			{
				if(GameActivity.isDisPlayPrice)
				{
					vipInfo1.setImageResource(R.drawable.vip1);
				}else{
					vipInfo1.setImageResource(R.drawable.vip6);
				}
			}else{
				if(GameActivity.isDisPlayPrice)
				{
					vipInfo1.setImageResource(R.drawable.vip17);
				}else{
					vipInfo1.setImageResource(R.drawable.vip16);
				}
			}
			vipInfo2.setVisibility(View.GONE);
			vipInfo3.setVisibility(View.GONE);
		}else if(vipType == 2){
			vipInfo1.setVisibility(View.GONE);
			if(GameActivity.isDisPlayPrice)
			{
				vipInfo2.setImageResource(R.drawable.vip2);
			}else{
				vipInfo2.setImageResource(R.drawable.vip7);
			}
			vipInfo3.setVisibility(View.GONE);
		}else if(vipType == 3){
			vipInfo1.setVisibility(View.GONE);
			vipInfo2.setVisibility(View.GONE);
			if(GameActivity.isDisPlayPrice)
			{
				vipInfo3.setImageResource(R.drawable.vip10);
			}else{
				vipInfo3.setImageResource(R.drawable.vip12);
			}
		}else if(vipType == 4){
			vipInfo1.setVisibility(View.GONE);
			vipInfo2.setVisibility(View.GONE);
			if(isNet)
			{
				if(GameActivity.isDisPlayPrice)
				{
					vipInfo3.setImageResource(R.drawable.vip11);
				}else{
					vipInfo3.setImageResource(R.drawable.vip13);
				}
			}else{
				if(GameActivity.isDisPlayPrice)
				{
					vipInfo3.setImageResource(R.drawable.vip19);
				}else{
					vipInfo3.setImageResource(R.drawable.vip18);
				}
			}
		}
	}

	@Override
	public void addListeners()
	{
		close.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks have effect only while hasFocus() returns true.
				if (hasFocus()){
					close();
					// After closing, a pending exit request shows the exit prompt once and clears
					// the flag.
					if(GameActivity.isExit)
					{
						GameActivity.instance.OutGameAlert();
						GameActivity.isExit = false;
					}
				}
			}
		});
		zhifu3.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()){
					// The payIndex first argument depends on vipType and isNet. For example,
					// vipType 4 with the network available calls payIndex(4, markNum, true), and
					// offline it calls payIndex(3, ...).
					if(vipType == 1)
					{
						if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1",null),0) != 99)
						{
							if(isNet)
							{
								GameActivity.payIndex(5,markNum,true);
							}else{
								GameActivity.payIndex(9,markNum,true);
							}
						}else{
							F.showToast("此礼包只能购买一次！");
						}
					}else if(vipType == 2)
					{
						if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv2",null),0) != 99)
						{
							GameActivity.payIndex(6,markNum,true);
						}else{
							F.showToast("此礼包只能购买一次！");
						}
					}else if(vipType == 3)
					{
						GameActivity.payIndex(2,markNum,true);
					}else if(vipType == 4)
					{
						if(isNet)
						{
							GameActivity.payIndex(4,markNum,true);
						}else{
							GameActivity.payIndex(3,markNum,true);
						}
					}
					// Closes the window even when only the toast was shown.
					close();
				}
			}
		});
		// Same choices as zhifu3, except that each payIndex call passes false as the third
		// argument.
		zhifu4.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()){
					if(vipType == 1)
					{
						if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1",null),0) != 99)
						{
							if(isNet)
							{
								GameActivity.payIndex(5,markNum,false);
							}else{
								GameActivity.payIndex(9,markNum,false);
							}
						}else{
							F.showToast("此礼包只能购买一次！");
						}
					}else if(vipType == 2)
					{
						if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv2",null),0) != 99)
						{
							GameActivity.payIndex(6,markNum,false);
						}else{
							F.showToast("此礼包只能购买一次！");
						}
					}else if(vipType == 3)
					{
						GameActivity.payIndex(2,markNum,false);
					}else if(vipType == 4)
					{
						if(isNet)
						{
							GameActivity.payIndex(4,markNum,false);
						}else{
							GameActivity.payIndex(3,markNum,false);
						}
					}
					close();
				}
			}
		});
	}

	@SuppressLint("StringFormatMatches")
	public void update()
	{
		// update() and reload() call each other every 500 ms. The loop ends once isOpen() is false
		// or instance is null.
		if(getView() != null)
		{
			reload();
		}
	}

	// Schedules another update every 500 ms while the window stays open.
	private void reload()
	{
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(instance != null && isOpen())
				{
					instance.update();
				}
			}

		}, 500);
	}
}
