/*
 * Shows and hides the status bar by toggling the window's FLAG_FULLSCREEN, and records the visible
 * state itself rather than waiting for a system callback.
 */
package app.util2;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class LegacyFullscreenController extends FullscreenController {

	private boolean visible = true;
	
	public LegacyFullscreenController (Activity activity, View decorView, int flags) {
		super(activity, decorView, flags);
	}

	@Override
	public void setup () {
		// Without the MODE_STATUS_BAR bit, content is laid out under the status bar and past the
		// screen limits.
		if ((flags & MODE_STATUS_BAR) == 0) {
			activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
			);
		}
	}

	@Override
	public void show () {
		if ((flags & MODE_FULLSCREEN) != 0) {
			activity.getWindow().setFlags(
				0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		}
		// The listener runs before visible is updated, so a listener that calls isShown still sees
		// the previous state.
		listener.onVisibilityChanged(true);
		visible = true;
	}

	@Override
	public void hide () {
		if ((flags & MODE_FULLSCREEN) != 0) {
			activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		}
		listener.onVisibilityChanged(false);
		visible = false;
	}

	@Override
	public boolean isShown () {
		return visible;
	}

}
