/*
 * Runs a looping decorative scene in a 12 by 8 camera, with no game logic or touch handling beyond
 * reading events. Each update advances a fade object and two confetti emitters, and restarts an
 * emitter as soon as its active flag reads 0. It also bounces a glow alpha between 0.4 and 1.0 and
 * seeds 40 particles once before stepping them. render then draws the background panel, the bottom
 * strip, the glow, both confetti sets and the fade overlay, strictly in that order. A back press
 * only sets state; the next update swaps to MenuScreen.
 */
package com.bravevan.footballblack;

import android.opengl.GLES10;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.progress.Particle;
import framework.Game;
import framework.Input;
import graphics.Camera2D;
import graphics.SpriteBatch;
import screens.Screen;
import math.Vec2;

public class GameScreen2
extends Screen {
    GL10 gl;
    /**
     * Every coordinate passed to the batch in render is in these 12 by 8 units, not pixels.
     */
    Camera2D camera = new Camera2D(this.glGraphics, 12.0f, 8.0f);
    Vec2 touchPoint = new Vec2();
    List<Input.TouchEvent> touchEvents;
    SpriteBatch batch = new SpriteBatch(this.glGraphics, 2000);
    Input.TouchEvent currentEvent;
    int eventCount;
    int state;
    int frameCount = 0;
    Particle[] particles = new Particle[40];
    float particleX;
    float particleY;
    float particleVx;
    float particleVy;
    /**
     * One counter shared by every loop in the class, so each loop must reset it to 0 first. The
     * constructor leaves it at 40, and a loop that skipped the reset would run zero times.
     */
    int loopIndex = 0;
    /**
     * 1 makes the next update reseed all particles, which then sets it to 0. Nothing in this class
     * sets it back, so seeding happens once per screen instance.
     */
    int respawnPending;
    Random random;
    Fader ball;
    float pulseScale;
    /**
     * Always +1 or -1, the sign of the glow alpha's change in update.
     */
    float pulseDirection;
    Confetti leftEffect;
    Confetti rightEffect;

    public GameScreen2(Game game) {
        super(game);
        while (this.loopIndex < 40) {
            this.particles[this.loopIndex] = new Particle(0.0f, 0.0f);
            ++this.loopIndex;
        }
        this.respawnPending = 1;
        this.random = new Random();
        this.ball = new Fader(2.0f, 0.0f);
        this.ball.start(0.5f, 0);
        this.pulseScale = 1.0f;
        this.pulseDirection = -1.0f;
        this.leftEffect = new Confetti(0.0f, 0.0f);
        this.rightEffect = new Confetti(0.0f, 0.0f);
        this.leftEffect.burst(new Vec2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
        // Both emitters take the same arguments except the last (45 versus 90). update re-bursts
        // with these identical values, so every cycle matches this first one.
        this.rightEffect.burst(new Vec2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
        // 0 is normal running; 1 means back was pressed and update must leave the screen.
        this.state = 0;
    }

    @Override
    public void onBackPressed() {
        // The screen switch is deferred to update so it happens inside the game loop rather than
        // in this callback.
        this.state = 1;
    }

    @Override
    public void update(float deltaTime) {
        // Returning right after setScreen skips all other per-frame work for a screen that is
        // being replaced.
        if (this.state == 1) {
            this.state = 0;
            this.game.setScreen(new MenuScreen(this.game));
            return;
        }
        this.ball.update(deltaTime);
        this.leftEffect.update(deltaTime);
        this.rightEffect.update(deltaTime);
        if (this.leftEffect.active == 0) {
            this.leftEffect.burst(new Vec2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
        }
        if (this.rightEffect.active == 0) {
            this.rightEffect.burst(new Vec2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
        }
        // pulse the glow alpha back and forth between 0.4 and 1.0
        this.pulseScale += deltaTime * 0.2 * this.pulseDirection;
        if (this.pulseScale < 0.4f) {
            this.pulseScale = 0.4f;
            this.pulseDirection = 1.0f;
        } else if (this.pulseScale > 1.0f) {
            this.pulseScale = 1.0f;
            this.pulseDirection = -1.0f;
        }
        if (this.respawnPending == 1) {
            this.loopIndex = 0;
            while (this.loopIndex < 40) {
                this.particleX = this.random.nextFloat() * 480.0f;
                this.particleY = this.random.nextFloat() * 320.0f;
                // Each speed lands in 10 to 60 before its sign is chosen, so no particle starts
                // slower than 10 on either axis.
                this.particleVx = 10.0f + this.random.nextFloat() * 50.0f;
                this.particleVy = 10.0f + this.random.nextFloat() * 50.0f;
                if (this.random.nextFloat() > 0.5f) {
                    this.particleVx = -this.particleVx;
                }
                // Two separate random draws, so the x and y signs are independent of each other.
                if (this.random.nextFloat() < 0.5f) {
                    this.particleVy = -this.particleVy;
                }
                this.particles[this.loopIndex].spawn(this.particleX, this.particleY, this.particleVx, this.particleVy, this.random.nextInt(5));
                ++this.loopIndex;
            }
            this.respawnPending = 0;
        }
        this.loopIndex = 0;
        while (this.loopIndex < 40) {
            this.particles[this.loopIndex].update(deltaTime);
            ++this.loopIndex;
        }
        // Events are read before clearEvents runs. Only touch-downs are unprojected into camera
        // space.
        this.touchEvents = this.game.getInput().getTouchEvents();
        this.game.getInput().clearEvents();
        this.eventCount = this.touchEvents.size();
        this.loopIndex = 0;
        while (this.loopIndex < this.eventCount) {
            this.currentEvent = this.touchEvents.get(this.loopIndex);
            if (this.currentEvent.type == Input.TouchEvent.TOUCH_DOWN) {
                this.touchPoint.set(this.currentEvent.x, this.currentEvent.y);
                this.camera.unproject(this.touchPoint);
            }
            ++this.loopIndex;
        }
    }

    @Override
    public void render(float deltaTime) {
        // An exception anywhere in the frame is caught and ignored. Any draw calls after the
        // failing one, including batch.end and glDisable, are then not made for that frame.
        try {
            this.gl = this.glGraphics.getGL();
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            this.camera.apply();
            // Blending uses source alpha, which drawRectAlpha relies on for the glow and fade to
            // appear translucent; it is switched off again after batch.end.
            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            this.batch.begin(Assets.background);
            this.batch.drawRect(6.0f, 4.0f, 14.0f, 9.0f, Assets.panel);
            this.batch.drawRect(6.0f, 0.3f, 12.0f, 0.6f, Assets.overlay);
            // The glow's alpha is pulseScale, so it tracks the bounce computed in update.
            this.batch.drawRectAlpha(6.05f, 4.1f, 6.0f, 5.0f, Assets.glow, this.pulseScale);
            // Confetti is drawn only while the emitter is active. Each of its count positions gets
            // a 0.28 by 0.26 piece at a fixed 45-degree angle.
            if (this.leftEffect.active != 0) {
                this.loopIndex = 0;
                while (this.loopIndex < this.leftEffect.count) {
                    this.batch.drawRotated(this.leftEffect.positions[this.loopIndex].x, this.leftEffect.positions[this.loopIndex].y, 0.28f, 0.26f, 45.0f, Assets.confetti);
                    ++this.loopIndex;
                }
            }
            if (this.rightEffect.active != 0) {
                this.loopIndex = 0;
                while (this.loopIndex < this.rightEffect.count) {
                    this.batch.drawRotated(this.rightEffect.positions[this.loopIndex].x, this.rightEffect.positions[this.loopIndex].y, 0.28f, 0.26f, 45.0f, Assets.confetti);
                    ++this.loopIndex;
                }
            }
            // Drawn last and at the same size as the panel, so the fade covers everything beneath
            // it with ball.alpha.
            if (this.ball.active != 0) {
                this.batch.drawRectAlpha(6.0f, 4.0f, 14.0f, 9.0f, Assets.overlay, this.ball.alpha);
            }
            this.batch.end();
            GLES10.glDisable(GLES10.GL_BLEND);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDispose() {
    }
}
