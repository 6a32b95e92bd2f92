/*
 * Controls system bars through View system UI visibility flags, computing a show mask and a hide
 * mask from the mode flags in the constructor. show and hide only apply a mask, while isShown
 * comes from the system callback registered in setup. setup must therefore run first, or isShown
 * stays true.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

@TargetApi(11)
public class ImmersiveFullscreenController extends LegacyFullscreenController {

	// Listener for flag visibility change
	private View.OnSystemUiVisibilityChangeListener listener2 = new View.OnSystemUiVisibilityChangeListener() {
		public void onSystemUiVisibilityChange (int visibility) {
			// Any masked bit being set means the bars are hidden. Once the system clears those
			// bits, as when the user brings the bars back, showFlags is reapplied so the layout
			// flags stay in place.
			if ((visibility & visibilityMask) != 0) {
				listener.onVisibilityChanged(false);
				visible2 = false;
			} else {
				view.setSystemUiVisibility(showFlags);
				listener.onVisibilityChanged(true);
				visible2 = true;
			}
		}
	};
	
	private int showFlags = 0;
	private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	private int visibilityMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	private boolean visible2 = true;
	
	
	public ImmersiveFullscreenController (Activity activity, View decorView, int flags) {
		super(activity, decorView, flags);
		
		// For MODE_FULLSCREEN alone, showFlags is LAYOUT_FULLSCREEN, hideFlags adds LOW_PROFILE
		// and FULLSCREEN, and the mask stays LOW_PROFILE.
		if ((this.flags & MODE_FULLSCREEN) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			hideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		
		// All bits of MODE_FULL_IMMERSIVE must be set, so MODE_FULLSCREEN without the 4 bit
		// leaves navigation visible.
		if ((this.flags & MODE_FULL_IMMERSIVE) == MODE_FULL_IMMERSIVE) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			hideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			visibilityMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		
	}
	
	@Override
	public void setup () {
		view.setOnSystemUiVisibilityChangeListener(listener2);
	}
	
	@Override
	public void show () {
		view.setSystemUiVisibility(showFlags);
	}
	
	@Override
	public void hide () {
		view.setSystemUiVisibility(hideFlags);
	}
	
	@Override
	public boolean isShown () {
		return visible2;
	}
	
}
