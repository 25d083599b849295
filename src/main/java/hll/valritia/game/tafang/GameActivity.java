/*
 * Concrete game activity: after the base setup it shows a MainScene as content and stores itself
 * in currentActivity; getGameView returns null until then.
 */
package hll.valritia.game.tafang;

import android.app.Activity;
import android.os.Bundle;

import com.valritia.tool.KxyActivity;

import unnamed.MainScene;
import unnamed.Scene;

public class GameActivity extends KxyActivity {

	Scene gameView;

	public static Activity currentActivity;

	@Override
	protected Scene getGameView() {
		return gameView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new MainScene(this);
		setContentView(gameView);
		currentActivity = this;
	}

}
