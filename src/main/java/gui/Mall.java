/*
 * Shows a two-tab shop. Tab 0 lists four diamond items and tab 1 four resource items, and each
 * item has two buttons that call GameActivity.payIndex with the item's index, 3, and true or
 * false. The selected tab lives in the static layoutIndex: open resets it to 0, tab clicks set it,
 * and createView then replaces the content of infoLayout and swaps the tab images. hide empties
 * infoLayout and drops both it and the instance. While the window is open, update reschedules
 * itself every 500 ms.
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

import game.Game;
import game.GameState;

import managers.WindowManager;

public class Mall extends Window {
	/**
	 * Window instance.
	 */
	private static Mall instance = null;

	private static ImageView close;
	private static ImageView diamondsTab;
	private static ImageView resTab;
	private static View view;
	private static RelativeLayout infoLayout;
	/**
	 * Selected tab: 0 is diamonds and 1 is resources. Any other value leaves infoLayout empty
	 * after createView clears it.
	 */
	private static int layoutIndex = 0;


	/**
	 * Constructor for the window.
	 */
	private Mall() {
		super(R.layout.mall, false);
	}

	/**
	 * Opens the window.
	 */
	public static void open() {
		if (!isOpen()) {
			checkInstance();
			// Reset so that every open starts on the diamonds tab, whichever tab was selected last
			// time.
			layoutIndex = 0;
			// Called after checkInstance, because createView uses infoLayout, diamondsTab and
			// resTab, which getElements assigns.
			createView();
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
		// The tab content is removed and the reference dropped along with the instance; the next
		// open gets a new instance with its own views.
		infoLayout.removeAllViews();
		infoLayout = null;
		instance = null;
	}

	/**
	 * Checks if the window is instantiated. If not, it instantiates the window.
	 */
	public static void checkInstance() {
		if (instance == null) {
			instance = new Mall();
			instance.inflate();
		}
	}

	/**
	 * Returns whether or not the window is open.
	 * 
	 * @return true if open, false otherwise
	 */
	public static boolean isOpen() {
		return (instance != null && WindowManager.isVisible(Mall.class
				.getName()));
	}
	
	/**
	 * Fills the info area with the items of the selected tab.
	 */
	public static void createView(){
		if(infoLayout != null){
			// Old tab content is removed first, so switching tabs replaces the items instead of
			// stacking them.
			infoLayout.removeAllViews();
		}
		// Diamond items pass 1 to 4 as payIndex's first argument and resource items pass 10 to 13.
		// In both tabs, the zhifu1 button passes true and the zhifu2 button passes false.
		if(layoutIndex == 0){
			View diamondsView =  Game.instance.inflate(R.layout.mall_diamonds);
			ImageView zhifu1_item0 = (ImageView) diamondsView.findViewById(R.id.zhifu1_item0);
			ImageView zhifu2_item0 = (ImageView) diamondsView.findViewById(R.id.zhifu2_item0);
			ImageView zhifu1_item1 = (ImageView) diamondsView.findViewById(R.id.zhifu1_item1);
			ImageView zhifu2_item1 = (ImageView) diamondsView.findViewById(R.id.zhifu2_item1);
			ImageView zhifu1_item2 = (ImageView) diamondsView.findViewById(R.id.zhifu1_item2);
			ImageView zhifu2_item2 = (ImageView) diamondsView.findViewById(R.id.zhifu2_item2);
			ImageView zhifu1_item3 = (ImageView) diamondsView.findViewById(R.id.zhifu1_item3);
			ImageView zhifu2_item3 = (ImageView) diamondsView.findViewById(R.id.zhifu2_item3);
			
			zhifu1_item0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The first diamond item can be bought only while GameState.isOnlyOneBuy is
					// false; otherwise a toast says it is limited to one purchase.
					if(!GameState.isOnlyOneBuy()){
						GameActivity.payIndex(1, 3,true);
					}else{
						F.showToast("对不起！此商品限购一次。");
					}
				}
			});
			zhifu2_item0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(!GameState.isOnlyOneBuy()){
					GameActivity.payIndex(1, 3,false);
					}else{
						F.showToast("对不起！此商品限购一次。");
					}
				}
			});
			zhifu1_item1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(2,3,true);
				}
			});
			zhifu2_item1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(2,3,false);
				}
			});
			zhifu1_item2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(3,3,true);
				}
			});
			zhifu2_item2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(3,3,false);
				}
			});
			zhifu1_item3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(4,3,true);
				}
			});
			zhifu2_item3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(4,3,false);
				}
			});
			
			
			infoLayout.addView(diamondsView);
			// The tab images mark the selection: mall_tab3 and mall_tab0 for diamonds, mall_tab2
			// and mall_tab1 for resources.
			diamondsTab.setImageResource(R.drawable.mall_tab3);
			resTab.setImageResource(R.drawable.mall_tab0);
		}else if(layoutIndex == 1){
			View resView =  Game.instance.inflate(R.layout.mall_res);
			ImageView zhifu1_item0 = (ImageView) resView.findViewById(R.id.zhifu1_item0);
			ImageView zhifu2_item0 = (ImageView) resView.findViewById(R.id.zhifu2_item0);
			ImageView zhifu1_item1 = (ImageView) resView.findViewById(R.id.zhifu1_item1);
			ImageView zhifu2_item1 = (ImageView) resView.findViewById(R.id.zhifu2_item1);
			ImageView zhifu1_item2 = (ImageView) resView.findViewById(R.id.zhifu1_item2);
			ImageView zhifu2_item2 = (ImageView) resView.findViewById(R.id.zhifu2_item2);
			ImageView zhifu1_item3 = (ImageView) resView.findViewById(R.id.zhifu1_item3);
			ImageView zhifu2_item3 = (ImageView) resView.findViewById(R.id.zhifu2_item3);
			zhifu1_item0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(10,3,true);
				}
			});
			zhifu2_item0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(10,3,false);
				}
			});
			zhifu1_item1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(11,3,true);
				}
			});
			zhifu2_item1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(11,3,false);
				}
			});
			zhifu1_item2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(12,3,true);
				}
			});
			zhifu2_item2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(12,3,false);
				}
			});
			zhifu1_item3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(13,3,true);
				}
			});
			zhifu2_item3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GameActivity.payIndex(13,3,false);
				}
			});
			infoLayout.addView(resView);
			
			diamondsTab.setImageResource(R.drawable.mall_tab2);
			resTab.setImageResource(R.drawable.mall_tab1);
		}
	}

	public void getElements() {
		view = getView();
		close = (ImageView) view.findViewById(R.id.close_mall);
		diamondsTab = (ImageView) view.findViewById(R.id.mall_tab2);
		resTab = (ImageView) view.findViewById(R.id.mall_tab1);
		// These views are kept in static fields so that the static createView can reach them.
		infoLayout = (RelativeLayout)view.findViewById(R.id.mall_info_layout);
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
		diamondsTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tab clicks switch content only while the window has focus; clicking the current
				// tab rebuilds the same items.
				if (hasFocus()){
					layoutIndex = 0;
					createView();
				}
			}
		});
		resTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasFocus()){
					layoutIndex = 1;
					createView();
				}
			}
		});
	}

	/**
	 * Updates the window and schedules the next update while it is open.
	 */
	@SuppressLint("StringFormatMatches")
	public void update() {
		if (getView() != null) {
			// Each update schedules one delayed update, keeping a 500 ms cycle for as long as the
			// window stays open.
			reload();
		}
	}

	private void reload() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The chain ends on the first run after hide clears the instance or the window
				// stops being visible.
				if (instance != null && isOpen())
					instance.update();
			}
		}, 500);
	}
}
