/*
 * Runnable that puts the loading screen in its finished state. It fills the progress bar to
 * LoadingScreenProgress.MAX_PROGRESS and hides it, sets GameActivity.playButtonIsShown and shows
 * the play view. It then attaches click handlers to three loading-screen buttons: two call the SDK
 * login or the account switch with true, and the third enters the game.
 */
package engine;

import android.view.View;

import com.sparklingsociety.isoengine.R;

import gui.Window;

class LoadingButtons implements Runnable {
    @Override
    public void run() {
        if (GameActivity.progressbar  != null) {
            GameActivity.progressbar.setProgress(LoadingScreenProgress.MAX_PROGRESS);
            GameActivity.progressbar.setVisibility(View.GONE);
        }
        GameActivity.playButtonIsShown = true;
        GameActivity.mLoadingScreen.findViewById(R.id.play).setVisibility(View.VISIBLE);
        GameActivity.mLoadingScreen.findViewById(R.id.logingone)
        .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameActivity.doSdkLogin(true); 
            }
        });  
        GameActivity.mLoadingScreen.findViewById(R.id.changeUser)
        .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameActivity.doSdkSwitchAccount(true);
            }
        }); 
        GameActivity.mLoadingScreen.findViewById(R.id.logingtwo)
        .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading screen is hidden and its drawables unbound before startGame is
                // called, so the game begins with the screen already out of view.
                GameActivity.mLoadingScreen.setVisibility(View.GONE);
                Window.unbindDrawables(GameActivity.mLoadingScreen);
                GameActivity.instance.startGame();
            }
        });
    }
}
