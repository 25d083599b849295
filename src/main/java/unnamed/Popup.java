/*
 * Base class for dialogs over a scene. When a button finishes moving back, PopupFinishListener
 * calls onConfirm or onCancel depending on confirmed, and subclasses such as QuitPopup act in
 * those hooks. reset readies the buttons, dismiss starts their fade, and draw darkens the screen
 * from buttons[0].progress.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * A ring of RadialMover buttons around position. The one-argument constructor builds two buttons
 * and the (position, mode) constructor builds one. The text in draw appears only when mode is 1.
 */
public class Popup extends NodeGroup {
    RadialMover[] buttons;
    PointF position;
    private int mode;
    /**
     * False at construction; read only when the move back ends.
     */
    boolean confirmed;

    public Popup(PointF position) {
        super(2);
        this.mode = 0;
        this.confirmed = false;
        this.position = position;
        this.buttons = new RadialMover[2];
        // The two buttons sit on opposite sides of position, at 180 and 0 degrees, both with radii
        // of toScreenX 80 and 50.
        this.buttons[0] = new RadialMover(0, 17, 16, position, 180.0f,
                GameUtil.toScreenX(80.0f), GameUtil.toScreenX(50.0f));
        this.buttons[1] = new RadialMover(0, 18, 16, position, 0.0f, GameUtil
                .toScreenX(80.0f), GameUtil.toScreenX(50.0f));
        // The touch listeners set confirmed and then dismiss. Later, the move listener on
        // buttons[1] reads confirmed to choose between onConfirm and onCancel.
        this.buttons[0].setListener(new ConfirmButtonListener(this));
        this.buttons[1].setListener(new CancelButtonListener(this));
        this.buttons[1].setListener(new PopupFinishListener(this));
        for (RadialMover button : buttons) {
            add(button);
        }
    }

    public Popup(PointF position, int mode) {
        super(2);
        this.mode = mode;
        this.confirmed = false;
        this.position = position;
        this.buttons = new RadialMover[1];
        // The lone button matches the two-button form's buttons[1], with image 18 at 0 degrees,
        // and carries the finish listener itself.
        this.buttons[0] = new RadialMover(0, 18, 16, position, 0.0f, GameUtil
                .toScreenX(80.0f), GameUtil.toScreenX(50.0f));
        this.buttons[0].setListener(new CancelButtonListener(this));
        this.buttons[0].setListener(new PopupFinishListener(this));
        for (RadialMover button : buttons) {
            add(button);
        }
    }

    @Override
    public void update(long ms) {
        super.update(ms);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore bound whatever canvas state changes the children make.
        canvas.save();
        // Black with an alpha taken from the first button's progress. For example, progress 0.5
        // gives (int) 62.5 = 62, shifted into the alpha byte.
        canvas.drawColor((((int) (this.buttons[0].progress * 125.0f)) << 24));
        super.draw(canvas);
        canvas.restore();
        // This runs after restore, so the text is drawn on the untransformed canvas.
        if (mode == 1) {
            // Nine fixed lines: the first at x 130 and the rest at x 30, with rows 50 scaled units
            // apart from y 50 to 450.
            GameUtil.drawText("关于", GameUtil.toScreenX(130.0f), GameUtil
                    .toScreenY(50.0f), -1, 0);
            GameUtil.drawText("MM-小心大魔王", GameUtil.toScreenX(30.0f), GameUtil
                    .toScreenY(100.0f), -1, 0);
            GameUtil.drawText("MM版本：1.0.0", GameUtil.toScreenX(30.0f), GameUtil
                    .toScreenY(150.0f), -1, 0);
            GameUtil.drawText("发行商：", GameUtil.toScreenX(30.0f), GameUtil
                    .toScreenY(200.0f), -1, 0);
            GameUtil.drawText("Example Publisher Co. ", GameUtil
                            .toScreenX(30.0f), GameUtil.toScreenY(250.0f), -1, 0);
            GameUtil.drawText("开发商：", GameUtil.toScreenX(30.0f), GameUtil
                    .toScreenY(300.0f), -1, 0);
            GameUtil.drawText("Example Studio Co.", GameUtil.toScreenX(30.0f),
                    GameUtil.toScreenY(350.0f), -1, 0);
            GameUtil.drawText("联系电话：000-00000000", GameUtil.toScreenX(30.0f), GameUtil
                    .toScreenY(400.0f), -1, 0);
            GameUtil.drawText("客服email：support@mail.example", GameUtil.toScreenX(30.0f),
                    GameUtil.toScreenY(450.0f), -1, 0);
        }
    }

    /**
     * Empty hooks that subclasses override to act once a button has finished moving back.
     */
    public void onConfirm() {
    }

    public void onCancel() {
    }

    /**
     * Callers run this before adding the popup, as PauseMenu.onFinishedBack does.
     */
    public void reset() {
        for (RadialMover button : buttons) {
            button.refreshImage();
            button.reset();
        }
    }

    /**
     * PauseMenu calls this on key 4; the fade then ends in onFinishedBack, and so in onConfirm or
     * onCancel.
     */
    public void dismiss() {
        for (RadialMover button : buttons) {
            button.startFadeOut();
        }
    }
}
