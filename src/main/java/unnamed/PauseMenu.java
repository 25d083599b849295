/*
 * Pause overlay for GameScene. Click types map to deferred actions: type 0 stores state 2, which
 * resumes the host; 1 stores 1, which opens a ResumePopup; 2 stores 0, which shows the tutorial; 3
 * stores 3, which opens a QuitPopup. All six buttons report their finished move to this one
 * listener, and the first report runs the action. activeDialog tracks an open popup so that the
 * back key dismisses it instead.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Six buttons sit around anchor. A click stores a state and fades every button out, and the stored
 * action runs later in onFinishedBack.
 */
public class PauseMenu extends NodeGroup implements TouchListener, MoveListener {
    /**
     * Screen centre; popups are opened around the same point.
     */
    PointF anchor = new PointF(GameUtil.halfMax, GameUtil.halfMin);
    RadialMover[] buttons;
    GameScene host;
    /**
     * Set when onFinishedBack opens a popup and cleared by the popup's own callbacks, as QuitPopup
     * does.
     */
    Popup activeDialog;
    private int state;

    public PauseMenu(GameScene host) {
        super(10);
        this.host = host;
        this.buttons = new RadialMover[6];
        float far = GameUtil.toScreenX(130.0f);
        float near = GameUtil.toScreenX(40.0f);
        int i = 0;
        // Angles are 60 degrees apart starting at -90. far and near are the two radii in screen
        // units.
        this.buttons[i++] = new RadialMover(0, 11, 16, this.anchor, -90, far,
                near);
        this.buttons[i++] = new RadialMover(1, 10, 16, this.anchor, -30, far,
                near);
        this.buttons[i++] = new RadialMover(2, 9, 16, this.anchor, 30, far,
                near);
        this.buttons[i++] = new RadialMover(3, 8, 16, this.anchor, 90, far,
                near);
        this.buttons[i++] = new RadialMover(4, 11, 16, this.anchor, 150, far,
                near);
        this.buttons[i++] = new RadialMover(5, 11, 16, this.anchor, 210, far,
                near);
        for (i = 0; i < this.buttons.length; i++) {
            this.buttons[i].refreshImage();
            // The casts pick the MoveListener and TouchListener overloads of setListener, since
            // this class is both.
            this.buttons[i].setListener((MoveListener) this);
            this.buttons[i].setListener((TouchListener) this);
            add(this.buttons[i]);
        }
        // Sets the audio images from the current flags before the menu is first shown.
        refreshButtons();
        this.setDepth(10000.0f);
    }

    private void setStateQuit() {
        this.state = 3;
    }

    private void setStateTutorial() {
        this.state = 0;
    }

    private void fadeOutButtons() {
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].startFadeOut();
        }
    }

    private void setStateResume() {
        this.state = 1;
    }

    private void setStateBack() {
        this.state = 2;
    }


    @Override
    public void draw(Canvas canvas) {
        // The backdrop alpha comes from buttons[0] only: progress 1 gives 125 of 255, and progress
        // 0 gives a clear backdrop.
        canvas.drawColor((((int) (this.buttons[0].progress * 125.0f)) << 24));
        super.draw(canvas);
    }

    @Override
    public void onRelease(TouchSprite e) {
    }


    @Override
    public void onTick(TouchSprite e, long t) {
    }

    @Override
    public void onKey(KeyInput key) {
        // Other key codes are ignored.
        switch (key.keyCode) {
            case 4:
                // With a dialog open, code 4 dismisses it; otherwise it takes the back path.
                if (activeDialog != null) {
                    activeDialog.dismiss();
                } else {
                    // Same path as clicking type 0: state 2, then a fade that ends in host.resume.
                    setStateBack();
                    fadeOutButtons();
                }
                break;
        }
    }

    @Override
    public void onFinishedOut() {
    }

    @Override
    public void onFinishedBack() {
        // 0 is tutorial, 1 resume, 2 back and 3 quit, as set by the setState methods.
        switch (this.state) {
            case 0:
                this.host.showTutorial();
                break;
            case 1:
                // The popup is reset before it is added, so its buttons start from their initial
                // state.
                this.activeDialog = new ResumePopup(this, this.anchor);
                activeDialog.reset();
                add(activeDialog);
                break;
            case 2:
                this.host.resume();
                break;
            case 3:
                this.activeDialog = new QuitPopup(this, this.anchor);
                activeDialog.reset();
                add(activeDialog);
                break;
        }
        // Reset to -1 so further finish callbacks do nothing, such as those from the other buttons
        // sharing this listener.
        this.state = -1;
    }


    @Override
    public void onClick(TouchSprite e) {
        // The constructor sets this listener only on RadialMover buttons, so the cast holds for
        // them.
        RadialMover radialButton = (RadialMover) e;
        switch (radialButton.type) {
            case 0:
                setStateBack();
                fadeOutButtons();
                break;

            case 1:
                setStateResume();
                fadeOutButtons();
                break;

            case 2:
                setStateTutorial();
                fadeOutButtons();
                break;

            case 3:
                setStateQuit();
                fadeOutButtons();
                break;

            case 4:
                // Types 4 and 5 toggle audio in place and only swap the image. They change no
                // state and start no fade.
                GameUtil.setMusicEnabled(!GameUtil.musicOn);
                // musicOn is read after the toggle, so the image shows the new setting.
                radialButton.normalImageId = GameUtil.musicOn ? 12 : 13;
                break;

            case 5:
                GameUtil.setSoundEnabled(!GameUtil.soundOn);
                radialButton.normalImageId = GameUtil.soundOn ? 15 : 14;
                break;
        }

        // Runs after the switch, so every button type plays it.
        GameUtil.playSoundEffect(6);
    }

    public void refreshButtons() {
        // Must match the mapping in onClick: music uses 12 when on, and sound uses 15 when on.
        this.buttons[4].normalImageId = GameUtil.musicOn ? 12 : 13;
        this.buttons[5].normalImageId = GameUtil.soundOn ? 15 : 14;
        for (int i = 0; i < this.buttons.length; i++) {
            // reset returns each button to its start, which lets the menu appear again;
            // QuitPopup.onCancel relies on this.
            this.buttons[i].reset();
            this.buttons[i].refreshImage();
        }
    }

    @Override
    public void onPress(TouchSprite e) {
    }
}
