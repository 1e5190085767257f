/*
 * Pulses two size offsets at the rate held in velocity.y: phase 0 grows them, phase 1 shrinks
 * them, and phase 2 ends the pulse; elapsedTime keeps counting even while inactive.
 */
package com.bravevan.footballblack;

public class BounceEffect extends framework.Rectangle {

	public float offsetX = 0.2f;
	public float offsetY = 0.2f;
	int active = 0;
	float elapsedTime = 0.0f;
	float limit = 0.0f;
	int phase = 0;

	public BounceEffect(float x, float y)
	{
		super(x, y, 1.0f, 1.0f);
	}

	public void reset()
	{
		velocity.set(0.0f, 0.0f);
		active = 0;
	}
	
	int counter = 0;

	public void update(float dt)
	{
		elapsedTime += dt;
		
		if (active == 0)
			return;

		// grow until the limit is passed, then shrink until almost gone
		if (offsetX > limit && phase == 0)
		{
			phase = 1;
			offsetX = limit;
		}
		else
		if (offsetX <= 0.05f && phase == 1)
		{
			phase = 2;
			// With velocity zeroed, the shrink step below changes nothing on this frame.
			reset();
		}
		
		if (phase == 0)
		{
			offsetX = offsetX + dt * velocity.y;
			offsetY = offsetY + dt * velocity.y;
		}
		else
		{
			offsetX = offsetX - dt * velocity.y;
			offsetY = offsetY - dt * velocity.y;
		}
	}
}
