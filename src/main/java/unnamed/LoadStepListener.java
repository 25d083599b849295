/*
 * Callback pair through which LoadingScene spreads one caller's loading work over frames.
 */
package unnamed;

/**
 * LoadingScene asks for the item count on bind and calls onLoadStep every update.
 */
public interface LoadStepListener {
	int getItemCount(LoadingScene loadingScene);
	void onLoadStep(LoadingScene loadingScene);
}
