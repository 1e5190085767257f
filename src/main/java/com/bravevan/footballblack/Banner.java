/*
 * Times a text banner while active: alpha climbs to 1 at 4 per second until delay runs out, then
 * phase 1 fades it to 0 at the same rate and the banner deactivates itself.
 */
package com.bravevan.footballblack;

import framework.Rectangle;

public class Banner extends Rectangle {
	public float inSpeed = 0.2f;
	public float outSpeed = 0.2f;
	int active = 0;
	float delay;
	float time = 0.0f;
	String text = "";
	float alpha = 1.0f;
	float phase = 0.0f;
	int style = 0;
	public Banner() {
		super(0, 0, 1, 1);
	}

	public void hide() {
		active = 0;
	}

	public void update(float delta) {
		if (active == 0) return;
		
		time += delta;
		delay -= delta;
		
		if (delay <= 0) {
			delay = 0;
			phase = 1;
		}

		if (phase == 1) {
			alpha -= 4.0f * delta;
			if (alpha <= 0) {
				active = 0;
				alpha = 0;
			}
		}
		else {
			if (alpha < 1) {
				alpha += 4.0f * delta;
				if (alpha > 1)
					alpha = 1;
			}
		}
	}
}
