/*
 * Button whose enabled flag picks its texture: enable shows params.region, disable shows
 * params.region2, and switchState toggles between the two by reading the flag.
 */
package com.garvirel.influence.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.UIElementParams;

public class DisableButton extends ButtonTexture {
	boolean enabled = true;
	TextureRegion region1;
	TextureRegion region2;
	
	public DisableButton(UIElementParams params) {
		super(params);
		region1 = params.region;
		region2 = params.region2;
	}
	
	public void enable() {
		region = region1;
		enabled = true;
	}
	
	public void disable() {
		region = region2;
		enabled = false;
	}
	
	public void switchState() {
		if (enabled) {
			disable();
		} else {
			enable();
		}		
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
