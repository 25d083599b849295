/*
 * Two-button pop-up shown around a selected tower. A caller sets tower and calls setState(1),
 * which places the buttons and prices and enables them from the current money. update then steps
 * the ten-stage fade and slide in. Touches reach the buttons only once the pop-up is shown, and
 * any press then starts the mirror fade-out, which ends by clearing tower. The shared textPaint
 * alpha carries each fade step into the buttons' drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Upgrade (left) and sell (right) panels around a tower. States: 0 hidden, 1 fading in, 2 shown, 3
 * fading out.
 */
public class TowerPanel extends NodeGroup {
	private static final int[] alphas;
	/**
	 * Distance of each button from the tower's centre, which is also the starting slide offset.
	 */
	private static final float slideDistance;
	private static final DigitSheet digitSheet;

	static {
		// Ten alpha steps from 25 to 255.
		alphas = new int[10];
		for (int i = 0; i < alphas.length; i++)
			alphas[i] = (int)((i + 1) * 25.5f);

		slideDistance = GameUtil.toScreenX(100);

		digitSheet = new DigitSheet((short) 98, UiConfig.digitFrames, GameUtil.toScreenX(1f));
	}

	// ------------------------------------------------------------------------

	public Tower tower;
	/**
	 * Package-visible so UpgradeListener can read the charged price from its label.
	 */
	ToggleButton leftPanel;
	private ToggleButton rightPanel;
	private long elapsed;
	/**
	 * step indexes alphas from 0 to 9 and is meaningful only in states 1 and 3.
	 */
	private int state, step;
	/**
	 * Slide direction codes read by draw: 0 above, 1 below, 2 left of and 3 right of the tower.
	 */
	private byte leftDir, rightDir;
	
	GameScene host;

	public TowerPanel(GameScene host) {
		super(2);

		this.host = host;
		this.leftPanel = new ToggleButton(new PointF(0, 0), GameUtil
				.toScreenX(60), digitSheet, 41, 37, 35);
		this.rightPanel = new ToggleButton(new PointF(0, 0), GameUtil
				.toScreenX(60), digitSheet, 36, -1, 35);
		add(leftPanel);
		add(rightPanel);

		leftPanel.setListener(new UpgradeListener(this, host));
		rightPanel.setListener(new SellListener(this));

		leftPanel.refreshImage();
		rightPanel.refreshImage();
	}

/**
 * Panels sit slideDistance beside the tower. Near a side edge, a panel moves above, or below when
 * also near the top. leftDir/rightDir record the slide direction for draw.
 */
public void updatePanels(float towerX, float towerY) {
	if (towerX - slideDistance < GameUtil.toScreenPosX(50)) {
		if (towerY - slideDistance < GameUtil.toScreenPosY(50)) {
			leftPanel.setCenter(towerX, towerY + slideDistance);
			leftDir = 1;
		} else {
			leftPanel.setCenter(towerX, towerY - slideDistance);
			leftDir = 0;
		}
	} else {
		leftDir = 2;
		leftPanel.setCenter(towerX - slideDistance, towerY);
	}

	if (towerX + slideDistance > GameUtil.toScreenPosX(804)) {
		if (towerY - slideDistance < GameUtil.toScreenPosY(50)) {
			rightPanel.setCenter(towerX, towerY + slideDistance);
			rightDir = 1;
		} else {
			rightPanel.setCenter(towerX, towerY - slideDistance);
			rightDir = 0;
		}
	} else {
		rightPanel.setCenter(towerX + slideDistance, towerY);
		rightDir = 3;
	}
}

	public void setLeftValue(int value) {
		this.leftPanel.setLabelValue(value);
	}

	public void setRightValue(int value) {
		this.rightPanel.setLabelValue(value);
	}

	public void update(long deltaTime) {
		super.update(deltaTime);

		switch (state) {
		case 1:
			elapsed += deltaTime;
			// One fade step every 10 ms, so ten steps take about 100 ms.
			while (elapsed > 10) {
				elapsed -= 10;

				if(step + 1 >= alphas.length) {
					setState(2);
					// Once the last step is reached, continue drains the leftover time without
					// stepping further.
					continue;
				}
				
				step++;
			}
			// Setting alpha to 1 on every tick keeps the ring fully lit; in state 3 it is left to
			// decay through Tower.update.
			tower.setAlpha(1.0f);
			break;
		case 3:
			elapsed += deltaTime;
			while (elapsed > 10) {
				elapsed -= 10;

				// Counts down from 9, so the fade-out ends on the 10 ms stage after step 0 has
				// been shown.
				if(step - 1 < 0) {
					setState(0);
					continue;
				}
				
				step--;
			}
			break;

		case 2:
			tower.setAlpha(1.0f);
			break;
		}
	}

	public void draw(Canvas canvas) {

		// textPaint is shared, so its alpha is restored after drawing.
		int preAlpha = GameUtil.textPaint.getAlpha();

		switch (state) {
		case 1:
		case 3:

			// step rises during the fade-in and falls during the fade-out, so the same table plays
			// forwards or backwards.
			GameUtil.textPaint.setAlpha(alphas[step]);
			// Panels start slideDistance toward the tower and slide out, e.g. step 0 gives the
			// full distance and step 9 one tenth.
			float offset = slideDistance * ((alphas.length - step)) / alphas.length;
			canvas.save();
			// Each offset sign points toward the tower from the side the button sits on.
			switch (leftDir) {
			case 0:
				canvas.translate(0, offset);
				break;
			case 1:
				canvas.translate(0, -offset);
				break;
			case 2:
				canvas.translate(offset, 0);
				break;
			case 3:
				canvas.translate(-offset, 0);
				break;
			}
			leftPanel.draw(canvas);
			canvas.restore();
			
			canvas.save();
			switch (rightDir) {
			case 0:
				canvas.translate(0, offset);
				break;
			case 1:
				canvas.translate(0, -offset);
				break;
			case 2:
				canvas.translate(offset, 0);
				break;
			case 3:
				canvas.translate(-offset, 0);
				break;
			}
			rightPanel.draw(canvas);
			canvas.restore();
			GameUtil.textPaint.setAlpha(preAlpha);
			break;

		case 2:
			// Once the pop-up is shown, the group draws its children with no offset and the paint
			// alpha untouched.
			super.draw(canvas);

			break;
		}

	}

	public void onTouch(TouchPoint touchPoint) {
		// Touches are ignored outright in states 0, 1 and 3.
		switch (state) {
		case 2:
			super.onTouch(touchPoint);
			// Any active press while shown starts the fade-out, after the panels have
			// handled it.
			if (touchPoint.isActive()) {
				if(touchPoint.action == 0) {
					setState(3);
				}
			}
		}
	}

	public void setState(int value) {
		this.state = value;
		switch (state) {
		case 0:
			tower = null;
			break;
		// tower must be set before entering state 1.
		case 1:
			updatePanels(tower.getX(), tower.getY());

			// An upId of -1 means there is no upgrade: the button is disabled and its label is set
			// to -1.
			if (tower.towerData.getUpId() == -1) {
				leftPanel.setEnabled(false);
				leftPanel.setLabelValue(-1);
			} else {
				// Upgrade cost equals the upgraded tower's price; the panel is enabled only if the
				// money covers it.
				int upgradeCost = (int)(Tower.findTowerData(tower.towerData.getUpId()).getPrice() * 1.0f);
				// Money is read only here; it is not checked again while the pop-up stays open.
				leftPanel.setEnabled(host.hud.scoreLabel.getValue() >= upgradeCost);
				leftPanel.setLabelValue(upgradeCost);
			}
			
			rightPanel.setLabelValue(tower.towerData.getRefund());

			elapsed = 0;
			step = 0;
			break;
		case 3:
			elapsed = 0;
			// Starting at the last step makes the fade-out begin at full alpha and one tenth of
			// the slide.
			step = alphas.length - 1;
			break;
		}
	}
}
