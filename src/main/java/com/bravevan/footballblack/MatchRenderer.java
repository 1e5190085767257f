/*
 * Draws one frame of the match from the shared Match state and the static SaveData fields in a
 * single SpriteBatch pass over the atlas. updateOffset applies the camera, stores the view's left
 * edge in offset and then calls draw, so offset is current before any sprite uses it. draw wraps
 * the batch in alpha blending and draws, in order, the background, ropes and confetti, boost icon,
 * aim arrow, ball, player with goal, effect text, banner and bars. Some items add offset to their
 * x while others use raw coordinates. drawMarkers picks the player sprite and passes a side index
 * to drawSidePlayers and drawSideBadge, which pick shoe and badge levels from counters.
 */
package com.bravevan.footballblack;

import android.opengl.GLES10;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import framework.GameView;
import graphics.Camera2D;
import graphics.SpriteBatch;
import math.Vec2;
import app.progress.SaveData;

public class MatchRenderer {

    float scale = 3.0f;
	Camera2D camera;
	GameView host;
	SpriteBatch batch;
	float baseX = 0.0f;
	float lastX = 0.0f;
	float speed = 0.0f;
	Match state;
	float timer = 0.0f;
	GL10 gl;
	float offset;
	Vec2 scratch;
	Random random;
	
	public MatchRenderer(GameView host, SpriteBatch batch, Match state)
	{
		this.host = host;
		this.state = state;
        // The view is 12 by 8 world units. The two background tiles below span y 1.2 to 8.0 and
        // 8.0 to 14.8, and the bottom strip covers y 0 to 1.2.
        camera = new Camera2D(host, 12.0f, 8.0f);
		this.batch = batch;
		random = new Random();
		offset = 0.0f;
		speed = 0.0f;
		lastX = 0.0f;
		scratch = new Vec2(0.0f, 0.0f);
	}
	
	int index;
	
	/**
	 * dt is ignored. The camera is applied before its position is read, so draw uses this frame's
	 * view.
	 */
	public void updateOffset(float dt)
	{
		camera.apply();
		// left edge of the 12 unit wide view
		offset = camera.position.x - 6.0f;
		
		draw();
	}
	
	/**
	 * Leg modes 0 and 4 draw the standing sprite and select side 0. Any other mode draws the
	 * turned sprite and side 1, which moves the shoes and badge to their other placement.
	 */
	public void drawMarkers()
	{
		int side = 0;
		
		if (state.leftLeg.mode == 0 || state.leftLeg.mode == 4)
		{
			// The player sprite is 3.25 tall, so the 1.625 in the badge and shoe offsets is half
			// that height, measured from the centre at leftLeg.position.
			batch.drawRotatedSpriteScaled(state.leftLeg.position.x, state.leftLeg.position.y, 1.21f, 3.25f, 5.0f, Assets.playerStanding, state.speedScale);
			side = 0;
		}
		else
		{
			batch.drawRotatedSpriteScaled(state.leftLeg.position.x, state.leftLeg.position.y, 1.21f, 3.25f, 5.0f, Assets.playerTurned, state.speedScale);
			side = 1;
		}

		drawSidePlayers(side);
		drawSideBadge(side);
	}
	
	public void draw()
    {

        gl = host.getGL();
		// Blending is enabled before the batch so sprite alpha is applied, and it is disabled
		// after endBatch so it does not stay on for other GL drawing.
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        batch.beginBatch(Assets.atlas);
		
		if (GameRunner.instance.backgroundMode == 0) {
            // Each tile is 12.5 wide and centred at offset + 6, so it overhangs the 12 unit view
            // by 0.25 on each side.
            batch.drawSprite(offset + 6.0f, 4.6f, 12.5f, 6.8f, Assets.background);
            batch.drawSprite(offset + 6.0f, 11.4f, 12.5f, 6.8f, Assets.background);
        }
		
		if (state.leftRope.active != 0)
		{
			// With particles, each positions entry from 0 to particleCount - 1 gets a small dot,
			// so the array must hold at least that many. Without them, one dot is stretched to
			// speed by distance and turned 90 degrees.
			if (state.leftRope.particleCount != 0)
			{
				for (index = 0; index < state.leftRope.particleCount; index++)
				{	
					batch.drawRotatedSprite(offset + state.leftRope.positions[index].x, state.leftRope.positions[index].y,
							0.28f, 0.26f, 45.0f, Assets.ropeDot);
				}
			}
			else
			{
				batch.drawRotatedSprite(offset + state.leftRope.position.x, state.leftRope.position.y,
						state.leftRope.speed,
						state.leftRope.distance, 90.0f, Assets.ropeDot);
			}
		}
		
		if (state.rightRope.active != 0)
		{
			if (state.rightRope.particleCount != 0)
			{
				for (index = 0; index < state.rightRope.particleCount; index++)
				{	
					batch.drawSprite(offset + state.rightRope.positions[index].x, state.rightRope.positions[index].y,
							0.28f, 0.26f, Assets.ropeDot);
				}
			}
			else
			{
				batch.drawRotatedSprite(offset + state.rightRope.position.x, state.rightRope.position.y,
						state.rightRope.speed,
						state.rightRope.distance, 90.0f, Assets.ropeDot);
			}
		}

		// Confetti loops read positions up to count - 1 and draw nothing when count is 0.
		if (state.leftConfetti.active != 0)
		{
			for (index = 0; index < state.leftConfetti.count; index++)
			{
				batch.drawRotatedSprite(offset + state.leftConfetti.positions[index].x, state.leftConfetti.positions[index].y,
						0.28f, 0.26f,
						45.0f, Assets.ropeDot);
			}
		}
		
		if (state.rightConfetti.active != 0)
		{
			for (index = 0; index < state.rightConfetti.count; index++)
			{
				batch.drawRotatedSprite(offset + state.rightConfetti.positions[index].x, state.rightConfetti.positions[index].y,
						0.28f, 0.26f,
						45.0f, Assets.ropeDot);
			}
		}
		
		// Mode 0 needs shopBoost 1, mode 1 needs dropCount 1; both are hidden when the match state is 2
		// or kickZone is -1.
		if (state.state != 2 && state.kickZone != -1 &&
		   ((SaveData.shopBoost == 1 && state.mode == 0) ||
			(state.mode == 1 && state.dropCount == 1)))
			batch.drawSpriteScaled(4.0f, 1.68f, 1.78f, 1.0f, Assets.boostIcon, state.speedScale);

		// The aim arrow appears only while both velocity components are exactly zero. Its angle is
		// swingAngle - 270, so a swingAngle of 360 draws it at 90 degrees.
		if (state.ball.velocity.x == 0.0f &&
			state.ball.velocity.y == 0.0f && state.kickZone != -1)
            batch.drawRotatedSpriteScaled(state.ball.position.x, state.ball.position.y, 0.2f, 2.0f, state.swingAngle - 270.0f, Assets.aimArrow, state.speedScale);
		
		// Because && binds tighter than ||, each test reads as (shopGems matches and mode 0) or
		// (mode 1 and ballSkin matches). Values 1 to 3 pick a skin; any other value falls through
		// to the default ball.
		if (SaveData.shopGems == 1 && state.mode == 0 || (state.mode == 1 && state.ballSkin == 1))
			batch.drawSpriteScaled(state.ball.position.x, state.ball.position.y,  0.62f, 0.75f, Assets.ballSkin1, state.speedScale);
		else
		if (SaveData.shopGems == 2 && state.mode == 0 || (state.mode == 1 && state.ballSkin == 2))
			batch.drawSpriteScaled(state.ball.position.x, state.ball.position.y,  0.62f, 0.75f, Assets.ballSkin2, state.speedScale);
		else
		if (SaveData.shopGems == 3 && state.mode == 0 || (state.mode == 1 && state.ballSkin == 3))
			batch.drawSpriteScaled(state.ball.position.x, state.ball.position.y,  0.62f, 0.75f, Assets.ballSkin3, state.speedScale);
		else
			batch.drawSpriteScaled(state.ball.position.x, state.ball.position.y,  0.62f, 0.75f, Assets.ballDefault, state.speedScale);
		
		// In state 2 neither the player nor the goal is drawn. Otherwise the goal is 4 by 6 at x
		// 10.7, or 2 by 3 at x 11.0 when kickZone is -1.
		if (state.state != 2)
		{
			drawMarkers();
			
			if (state.kickZone != -1)
				batch.drawSpriteScaled(10.7f, 4.0f, 4.0f, 6.0f, Assets.goal, state.speedScale);
			else
				batch.drawSpriteScaled(11.0f, 2.5f, 2.0f, 3.0f, Assets.goal, state.speedScale);
		}
			
		if (state.bounceEffect.active != 0)
		{
			// A counter of 0 shows "-1" and any other value shows "+1", placed 1.2 right of the
			// dropper. Its width is half of offsetX, so the text grows and shrinks with the pulse.
			if (state.bounceEffect.counter == 0)
				Assets.font.drawText(batch, "-1", state.dropper.position.x + 1.2f, state.dropper.position.y, state.bounceEffect.offsetX / 2.0f, state.bounceEffect.offsetY);
			else
				Assets.font.drawText(batch, "+1", state.dropper.position.x + 1.2f, state.dropper.position.y, state.bounceEffect.offsetX / 2.0f, state.bounceEffect.offsetY);
		}


		if (state.banner.active != 0)
		{
			// Style 0 uses the main font at the banner's raw position. Any other style uses
			// messageFont shifted by offset, at half the banner's alpha.
			if (state.banner.style == 0)
				Assets.font.drawTextFaded(batch, state.banner.text, state.banner.position.x, state.banner.position.y,
						 state.banner.inSpeed, state.banner.outSpeed, state.banner.alpha);
			else
				Assets.messageFont.drawTextFaded(batch, state.banner.text, offset + state.banner.position.x, state.banner.position.y,
						 state.banner.inSpeed, state.banner.outSpeed, state.banner.alpha * 0.5f);
		}

		if (state.kickZone != -1 && state.state != 2) {
            // The first bar is postX long with its centre at 8 - postX / 2, so it hangs down from
            // y 8. For example, postX 2 spans 6 to 8. The second is barY long with its centre at
            // barY / 2 + 1.2, so it rises from y 1.2.
            batch.drawSprite(offset + state.crossbar.position.x, 8.0f - (state.crossbar.postX / 2.0f), 0.3f, state.crossbar.postX, Assets.bar);
            batch.drawSprite(offset + state.crossbar.position.x, state.crossbar.barY / 2.0f + 1.2f, 0.3f, state.crossbar.barY, Assets.bar);
        }

        // The bottom strip is drawn in every state, last in the batch.
        batch.drawSprite(offset + 6.0f, 0.6f, 12.5f, 1.2f, Assets.bar);

        batch.endBatch();
		
		GLES10.glDisable(GLES10.GL_BLEND);
	}
	
	/**
	 * Side 0 puts the badge 0.18 left of the leg centre tilted 10 degrees, and side 1 puts it 0.19
	 * right tilted 2 degrees. Both sit 1.465 above centre, which is 0.16 below the sprite's top.
	 */
	public void drawSideBadge(int side)
	{
		if (side == 0)
		{
			// Mode 0 needs totalShots above 0; mode 1 needs bounceCount above 0 and gameMode
			// exactly 2.
			if (!((SaveData.totalShots > 0 && state.mode == 0) || (state.bounceCount > 0 && state.mode == 1 && SaveData.gameMode == 2)))
				return;
			
			// The range test (> 1 and <= 2) matches only a count of 2, which gives level 2. Counts
			// above 2 give level 3, and a count of 1 falls to level 1.
			if ((state.mode == 0 && SaveData.totalShots > 1 && SaveData.totalShots <= 2) ||
				(state.mode == 1 && state.bounceCount > 1 && state.bounceCount <= 2))
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.18f, state.leftLeg.position.y + 1.625f - 0.16f, 1.148f, 0.6f,
					   10.0f, Assets.badgeLevel2, state.speedScale);
			else
			if ((state.mode == 0 && SaveData.totalShots > 2) || (state.mode == 1 && state.bounceCount > 2))
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.18f, state.leftLeg.position.y + 1.625f - 0.16f, 1.148f, 0.6f,
					   10.0f, Assets.badgeLevel3, state.speedScale);
			else
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.18f, state.leftLeg.position.y + 1.625f - 0.16f, 1.148f, 0.6f,
					   10.0f, Assets.badgeLevel1, state.speedScale);
		}
		else
		{
			if (!((SaveData.totalShots > 0 && state.mode == 0) || (state.bounceCount > 0 && state.mode == 1 && SaveData.gameMode == 2)))
				return;
		
			if ((state.mode == 0 && SaveData.totalShots > 1 && SaveData.totalShots <= 2) ||
				(state.mode == 1 && state.bounceCount > 1 && state.bounceCount <= 2))
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.19f, state.leftLeg.position.y + 1.625f - 0.16f, 1.148f, 0.6f,
					    2.0f, Assets.badgeLevel2, state.speedScale);
			else
			if ((state.mode == 0 && SaveData.totalShots > 2) || (state.mode == 1 && state.bounceCount > 2))
                batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.19f, state.leftLeg.position.y + 1.625f - 0.16f, 1.148f, 0.6f,
					    2.0f, Assets.badgeLevel3, state.speedScale);
			else
                batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.19f, state.leftLeg.position.y + 1.625f - 0.16f, 1.148f, 0.6f,
					    2.0f, Assets.badgeLevel1, state.speedScale);
		}
	}
	
	/**
	 * After the gate, the count in use (shopCoins in mode 0, wallHits in mode 1) maps 1 to 4 onto
	 * shoe levels 1 to 4. A count of 5 or more matches no branch, so no shoes are drawn. Each
	 * level draws two shoes.
	 */
	public void drawSidePlayers(int side)
	{
		if (side == 0)
		{
			if (!((SaveData.shopCoins > 0 && state.mode == 0) || (state.wallHits > 0 && state.mode == 1 && SaveData.gameMode == 2)))
				return;
				
			if ((state.mode == 0 && SaveData.shopCoins <= 1) || (state.mode == 1 && state.wallHits <= 1))
			{
				// Side 0 offsets work out to (-0.23, -1.345) at 5 degrees for the first shoe and
				// (0.665, -0.99) at 50 degrees for the second.
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.375f,
						state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, Assets.shoeLevel1, state.speedScale);
				
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f + 0.06f,
						state.leftLeg.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, Assets.shoeLevel1, state.speedScale);
			}
			else
			if ((state.mode == 0 && SaveData.shopCoins <= 2) || (state.mode == 1 && state.wallHits <= 2))
			{
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.375f,
						state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, Assets.shoeLevel2, state.speedScale);
				
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f + 0.06f,
						state.leftLeg.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, Assets.shoeLevel2, state.speedScale);
			}
			else
			if ((state.mode == 0 && SaveData.shopCoins <= 3) || (state.mode == 1 && state.wallHits <= 3))
			{
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.375f,
						state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f,
					    5.0f, Assets.shoeLevel3, state.speedScale);
				
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f + 0.06f,
					    state.leftLeg.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, Assets.shoeLevel3, state.speedScale);
			}
			else
			if ((state.mode == 0 && SaveData.shopCoins <= 4) || (state.mode == 1 && state.wallHits <= 4))
			{
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.375f,
						state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f,
					    5.0f, Assets.shoeLevel4, state.speedScale);
				
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f + 0.06f,
					    state.leftLeg.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, Assets.shoeLevel4, state.speedScale);
			}
		}
		else
		{
			if (!((SaveData.shopCoins > 0 && state.mode == 0) || (state.wallHits > 0 && state.mode == 1 && SaveData.gameMode == 2)))
				return;
		
			if ((state.mode == 0 && SaveData.shopCoins <= 1) || (state.mode == 1 && state.wallHits <= 1))
			{
				// Side 1 keeps both shoes at y -1.345 relative to the leg, with x offsets -0.245
				// at 2 degrees and 0.465 at 5 degrees.
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.36f,
				        state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 2.0f, Assets.shoeLevel1, state.speedScale);
				
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f - 0.14f,
				        state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, Assets.shoeLevel1, state.speedScale);
			}
			else
			if ((state.mode == 0 && SaveData.shopCoins <= 2) || (state.mode == 1 && state.wallHits <= 2))
			{
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.36f,
						state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 2.0f, Assets.shoeLevel2, state.speedScale);
				
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f - 0.14f,
						state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, Assets.shoeLevel2, state.speedScale);
			}
			else
			if ((state.mode == 0 && SaveData.shopCoins <= 3) || (state.mode == 1 && state.wallHits <= 3))
			{
                batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.36f,
                        state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f,
                        2.0f, Assets.shoeLevel3, state.speedScale);
				
                batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f - 0.14f,
                        state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, Assets.shoeLevel3, state.speedScale);
			}
			else
			if ((state.mode == 0 && SaveData.shopCoins <= 4) || (state.mode == 1 && state.wallHits <= 4))
			{
                batch.drawRotatedSpriteScaled(state.leftLeg.position.x - 0.605f + 0.36f,
                        state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f,
                        2.0f, Assets.shoeLevel4, state.speedScale);
				
				batch.drawRotatedSpriteScaled(state.leftLeg.position.x + 0.605f - 0.14f,
					    state.leftLeg.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, Assets.shoeLevel4, state.speedScale);
			}
		}
	}
}
