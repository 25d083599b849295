/*
 * Carries one key input to the game loop thread, where run hands it to the scene's dispatchKey.
 */
package unnamed;

class KeyEventTask implements Runnable {
    final Scene view;
    final KeyInput keyEvent;
    
    KeyEventTask(Scene view, KeyInput keyEvent) {
        this.view = view;
        this.keyEvent = keyEvent;
    }
    
    @Override
    public void run() {
        view.dispatchKey(this.keyEvent);
    }
    
}
