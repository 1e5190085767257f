/*
 * Runs the main menu. Each update advances a fader and 40 particles, then drains the touch queue
 * and acts on the first touch-up that hits a button. Toggles write straight into static SaveData
 * fields, so any code reading soundOn or musicOn sees the change at once. Buttons either switch
 * screens or set SaveData.roundIndex and hand off to MainActivity.instance.handlePendingAction.
 * render draws the panel and the buttons through drawButtons, then three corner icons, an optional
 * consent bar and the fade overlay on top. A back press is deferred to update, which saves and
 * moves to GameRunner.
 */
package com.bravevan.footballblack;

import android.opengl.GLES10;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.progress.Particle;
import app.progress.SaveData;
import app.progress.Social;
import framework.Game;
import framework.Input;
import graphics.Camera2D;
import graphics.SpriteBatch;
import screens.Screen;
import math.Collision;
import math.Rect;
import math.Vec2;

/**
 * Main menu in a 480 by 320 camera: two toggles, play, info, quit, rate, credits, and a consent
 * bar along the bottom when SaveData.adConsentRequired is set.
 */
public class MenuScreen
extends Screen {
    GL10 gl;
    Camera2D camera = new Camera2D(this.glGraphics, 480.0f, 320.0f);
    Vec2 touchPoint = new Vec2();
    List<Input.TouchEvent> touchEvents;
    SpriteBatch batch = new SpriteBatch(this.glGraphics, 2000);
    /**
     * For each hit box, its first two values plus half its size land on the point render draws
     * that button at. For the sound toggle, 55 + 35 = 90 and 160 + 35 = 195. Moving a button
     * therefore means editing both this box and the matching draw call.
     */
    Rect soundButton = new Rect(55.0f, 160.0f, 70.0f, 70.0f);
    Rect musicButton = new Rect(135.0f, 160.0f, 70.0f, 70.0f);
    Rect playButton = new Rect(55.0f, 85.0f, 70.0f, 70.0f);
    Rect infoButton = new Rect(135.0f, 85.0f, 70.0f, 70.0f);
    Rect quitButton = new Rect(346.0f, 66.0f, 36.0f, 28.0f);
    Rect rateButton = new Rect(282.0f, 61.0f, 32.0f, 34.0f);
    Rect creditsButton = new Rect(310.0f, 217.0f, 42.0f, 50.0f);
    Rect topBanner = new Rect(238.0f, 161.0f, 184.0f, 38.0f);
    Rect bottomBanner = new Rect(238.0f, 112.0f, 184.0f, 38.0f);
    Input.TouchEvent currentEvent;
    int eventCount;
    /**
     * 0 is normal; 1 is set by onBackPressed and consumed by update.
     */
    int state;
    int ticks = 0;
    Particle[] particles = new Particle[40];
    float particleX;
    float particleY;
    float particleVx;
    float particleVy;
    int loopIndex = 0;
    int respawnPending;
    Random random;
    Fader ball;

    public MenuScreen(Game game) {
        super(game);
        while (this.loopIndex < 40) {
            this.particles[this.loopIndex] = new Particle(0.0f, 0.0f);
            ++this.loopIndex;
        }
        // Same one-shot seeding scheme as GameScreen2: update seeds once, then clears this flag.
        this.respawnPending = 1;
        this.random = new Random();
        this.ball = new Fader(2.0f, 0.0f);
        this.ball.start(0.5f, 0);
        this.state = 0;
    }

    @Override
    public void onBackPressed() {
        // Only a flag; saving and the screen switch happen at the start of the next update.
        this.state = 1;
    }

    @Override
    public void update(float deltaTime) {
        if (this.state == 1) {
            this.state = 0;
            // Written through the game's file store before the screen is replaced, with the
            // current progressLevel passed along.
            SaveData.saveSettings(this.game.getFileStore(), SaveData.progressLevel);
            // state is reset before the switch, so a repeated back press is not seen here twice.
            this.game.setScreen(new GameRunner(this.game, 0, 1, true));
            return;
        }
        this.ball.update(deltaTime);
        if (this.respawnPending == 1) {
            this.loopIndex = 0;
            while (this.loopIndex < 40) {
                this.particleX = this.random.nextFloat() * 480.0f;
                this.particleY = this.random.nextFloat() * 320.0f;
                // Speeds fall in 10 to 60 per axis, and each sign is flipped by its own random
                // draw.
                this.particleVx = 10.0f + this.random.nextFloat() * 50.0f;
                this.particleVy = 10.0f + this.random.nextFloat() * 50.0f;
                if (this.random.nextFloat() > 0.5f) {
                    this.particleVx = -this.particleVx;
                }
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
        this.touchEvents = this.game.getInput().getTouchEvents();
        // Events not handled this frame are not seen again, because the queue is cleared right
        // after reading it.
        this.game.getInput().clearEvents();
        this.eventCount = this.touchEvents.size();
        this.loopIndex = 0;
        while (this.loopIndex < this.eventCount) {
            this.currentEvent = this.touchEvents.get(this.loopIndex);
            // Only touch-ups are acted on. Every matching branch returns, so at most one tap
            // is handled per frame. Later events in the same batch are dropped, because
            // clearEvents has already run.
            if (this.currentEvent.type == Input.TouchEvent.TOUCH_UP) {
                this.touchPoint.set(this.currentEvent.x, this.currentEvent.y);
                // Converts the screen touch into 480 by 320 camera units, the same space the Rect
                // fields use.
                this.camera.unproject(this.touchPoint);
                // This button flips SaveData.soundOn. The next one flips musicOn and stops or plays
                // Assets.music to match.
                if (Collision.contains(this.soundButton, this.touchPoint)) {
                    Assets.playSound(Assets.clickSound);
                    if (SaveData.soundOn) {
                        SaveData.soundOn = false;
                        return;
                    }
                    SaveData.soundOn = true;
                    return;
                }
                // Toggling music changes the flag and starts or stops playback in the same tap, so
                // the two never drift apart.
                if (Collision.contains(this.musicButton, this.touchPoint)) {
                    Assets.playSound(Assets.clickSound);
                    if (SaveData.musicOn) {
                        SaveData.musicOn = false;
                        Assets.music.stop();
                        return;
                    }
                    SaveData.musicOn = true;
                    Assets.music.play();
                    return;
                }
                if (Collision.contains(this.infoButton, this.touchPoint)) {
                    Assets.playSound(Assets.clickSound);
                    Social.show();
                    return;
                }
                if (Collision.contains(this.playButton, this.touchPoint)) {
                    Assets.playSound(Assets.clickSound);
                    this.game.setScreen(new GameScreen2(this.game));
                    return;
                }
                // Quit and rate both set SaveData.roundIndex just before calling
                // handlePendingAction; quit uses 7 and rate uses 6.
                if (Collision.contains(this.quitButton, this.touchPoint)) {
                    Assets.playSound(Assets.clickSound);
                    SaveData.roundIndex = 7;
                    MainActivity.instance.handlePendingAction();
                    return;
                }
                if (Collision.contains(this.rateButton, this.touchPoint)) {
                    Assets.playSound(Assets.clickSound);
                    // The rate path first calls SaveData.checkAchievements with the activity's
                    // file store, and only then sets roundIndex.
                    SaveData.checkAchievements(Assets.activity.getFileStore());
                    SaveData.roundIndex = 6;
                    MainActivity.instance.handlePendingAction();
                    return;
                }
                if (Collision.contains(this.creditsButton, this.touchPoint)) {
                    Assets.playSound(Assets.clickSound);
                    // The credits hit box opens ShopScreen with argument 0.
                    this.game.setScreen(new ShopScreen(this.game, 0));
                    return;
                }
                // tap on the consent bar along the bottom edge
                if (this.touchPoint.y < 24.0f && SaveData.adConsentRequired) {
                    Assets.playSound(Assets.clickSound);
                    try {
                        // The flag is set before the form is requested, so it stays true even if
                        // showConsentForm throws. The exception is swallowed, so the menu keeps
                        // running.
                        MainActivity.consentRequested = true;
                        MainActivity.instance.showConsentForm();
                    }
                    catch (Exception e) {
                    }
                    this.touchEvents.clear();
                    return;
                }
            }
            // Reached only for events that hit nothing, since every handled tap returns first.
            ++this.loopIndex;
        }
    }

    @Override
    public void render(float deltaTime) {
        try {
            this.gl = this.glGraphics.getGL();
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            this.camera.apply();
            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            this.batch.begin(Assets.background);
            // The panel is 490 by 330, slightly larger than the 480 by 320 camera.
            this.batch.drawRect(240.0f, 160.0f, 490.0f, 330.0f, Assets.panel);
            this.drawButtons();
            // The three corner icons are drawn at 0.7 alpha and at nearly the size of their hit
            // boxes.
            this.batch.drawRectAlpha(364.0f, 79.0f, 34.0f, 26.0f, Assets.quitIcon, 0.7f);
            this.batch.drawRectAlpha(298.0f, 78.0f, 30.0f, 32.0f, Assets.rateIcon, 0.7f);
            this.batch.drawRectAlpha(331.0f, 242.0f, 42.0f, 50.0f, Assets.creditsIcon, 0.7f);
            if (SaveData.adConsentRequired) {
                this.batch.drawRect(240.0f, 12.0f, 480.0f, 24.0f, Assets.overlay);
                Assets.font.draw(this.batch, "CONSENT FOR ADS", 156.0f, 12.0f, 12.0f, 14.0f);
            }
            if (this.ball.active != 0) {
                // Drawn after everything else, including the consent bar, so the fade covers the
                // whole menu.
                this.batch.drawRectAlpha(240.0f, 160.0f, 490.0f, 326.0f, Assets.overlay, this.ball.alpha);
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

    /**
     * The first two backgrounds follow soundOn and musicOn, while play and info always use toggleOn.
     * Each icon is drawn after its background so it stays on top.
     */
    void drawButtons() {
        if (SaveData.soundOn) {
            this.batch.drawRect(90.0f, 195.0f, 70.0f, 70.0f, Assets.toggleOn);
        } else {
            this.batch.drawRect(90.0f, 195.0f, 70.0f, 70.0f, Assets.toggleOff);
        }
        this.batch.drawRect(90.0f, 195.0f, 40.0f, 40.0f, Assets.soundIcon);
        if (SaveData.musicOn) {
            this.batch.drawRect(170.0f, 195.0f, 70.0f, 70.0f, Assets.toggleOn);
        } else {
            this.batch.drawRect(170.0f, 195.0f, 70.0f, 70.0f, Assets.toggleOff);
        }
        this.batch.drawRect(170.0f, 195.0f, 40.0f, 40.0f, Assets.musicIcon);
        this.batch.drawRect(90.0f, 120.0f, 70.0f, 70.0f, Assets.toggleOn);
        this.batch.drawRect(90.0f, 120.0f, 40.0f, 40.0f, Assets.playIcon);
        this.batch.drawRect(170.0f, 120.0f, 70.0f, 70.0f, Assets.toggleOn);
        this.batch.drawRectAlpha(170.0f, 120.0f, 60.0f, 60.0f, Assets.infoIcon, 0.9f);
    }
}
