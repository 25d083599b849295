/*
 * Carries one touch input to the game loop thread, where run hands it to the scene's
 * dispatchTouch.
 */
package unnamed;

class TouchEventTask implements Runnable {
    final Scene view;
    final TouchPoint touchEvent;
    
    TouchEventTask(Scene view, TouchPoint touchEvent) {
        this.view = view;
        this.touchEvent = touchEvent;
    }
    
    @Override
    public void run() {
        view.dispatchTouch(this.touchEvent);
    }
}
