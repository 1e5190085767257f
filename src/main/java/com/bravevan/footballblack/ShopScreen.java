/*
 * Runs a shop screen where the player spends the saved coin total in SaveData.purchaseCount on
 * eight items and chooses which owned items are in use. Each update first handles a pending back
 * press, then advances the overlay and hint-text timers, then turns each touch-down into camera
 * coordinates and passes it to onTouch. onTouch buys or toggles the item under the touch and saves
 * after a purchase. render draws the coin total, each item card with its price or its selection
 * mark, and any overlays, all read from the same SaveData statics and timer fields that update and
 * onTouch change.
 */
package com.bravevan.footballblack;

import android.opengl.GLES10;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import framework.Game;
import framework.Input;
import graphics.Camera2D;
import graphics.SpriteBatch;
import math.Collision;
import math.Rect;
import math.Vec2;
import app.progress.SaveData;
import app.progress.Social;
import screens.Screen;

/**
 * Items 0 to 3 share SaveData.shopCoins as one selection slot, with values 4, 1, 2 and 3. Items 4
 * to 6 share SaveData.shopGems, with values 1, 2 and 3, and item 7 uses SaveData.shopBoost.
 * Selecting one item therefore replaces whatever its group had selected, and 0 means nothing is
 * selected in that group.
 */
public class ShopScreen extends Screen {
    /**
     * Camera over a 12 by 8 unit world; every draw position and hit rectangle in this class uses
     * these units.
     */
    Camera2D backdrop;
    GL10 gl;
    SpriteBatch batch;
    List<Input.TouchEvent> touchEvents;
    int touchCount;
    Input.TouchEvent touchEvent;
    Vec2 touchPoint;
    /**
     * One loop counter shared by the confetti draw loops in render and the touch loop in update;
     * each loop resets it before use.
     */
    int i;
    /**
     * Picks the screen a back press leads to: 1 goes to GameRunner, any other value goes to
     * MenuScreen.
     */
    int mode;
    Random random;
    Fader fireworks;
    /**
     * pulse moves between 0.4 and 1 at 0.2 per second, and pulseDirection (+1 or -1) flips at each
     * bound.
     */
    float pulse, pulseDirection;
    Confetti leftTrail, rightTrail;
    /**
     * fade is the alpha timer for the two bottom hint texts, and fadeIn (1 or 0) tells which half
     * of the cycle is running.
     */
    float fade, fadeIn;
    String message;
    /**
     * Alpha of the full-screen congratulation overlay: it is 1 right after a purchase and 0 when
     * the overlay is hidden.
     */
    float congratsAlpha;
    /**
     * Set to 1 by onBackPressed and consumed by the next update, so the screen switch happens
     * inside update.
     */
    int switchPending;

    public ShopScreen(Game game, int mode) {
        super(game);
        this.mode = mode;
        // The backdrop is drawn at the centre point (6, 4) with size 14 by 9, so it is larger than
        // this 12 by 8 view on both axes.
        backdrop = new Camera2D(glGraphics, 12, 8);
        touchPoint = new Vec2();
        batch = new SpriteBatch(glGraphics, 2000);
        random = new Random();
        fireworks = new Fader(2, 0);
        // fireworks runs from construction; while it is active, render lays a full-screen quad
        // over the shop at fireworks.alpha.
        fireworks.start(0.5f, 0);
        pulse = 1;
        pulseDirection = -1;
        leftTrail = new Confetti(0, 0);
        rightTrail = new Confetti(0, 0);
        // Starts with the first hint fully visible (fade 1, fadeIn 1), and it fades out from
        // there.
        fade = 1;
        fadeIn = 1;
        congratsAlpha = 0;
        // message stays empty until the first touch, and while congratsAlpha is 0 it is not drawn
        // anyway.
        message = "";
        switchPending = 0;
    }

    @Override
    public void onBackPressed() {
        // Only raises the flag; update performs the switch on its next call.
        switchPending = 1;
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void render(float deltaTime) {
        try {
            gl = glGraphics.getGL();
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            backdrop.apply();
            // Standard alpha blending, so drawAlpha sprites and text fade against what is already
            // drawn.
            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            batch.begin(Assets.atlas);
            // The draw order sets the layering: backdrop, bars, coin total, item cards and
            // confetti come first, then the two full-screen overlays cover everything.
            batch.draw(6, 4, 14, 9, Assets.backdrop);
            batch.draw(6, 0.5f, 12, 1, Assets.cardBackground);
            batch.draw(6, 7.7f, 12, 0.6f, Assets.cardBackground);
            // The coin total shifts left by 0.165 units per digit, and the coin icon sits 0.35
            // further left. For 1234 coins the text starts at 6 - 0.66 = 5.34 and the icon at
            // 4.99.
            batch.draw(6 - 0.165f * ("" + SaveData.purchaseCount).length() - 0.35f, 7.7f, 0.32f, 0.4f, Assets.coinIcon);
            Assets.smallFont.draw(batch, "" + SaveData.purchaseCount, 6 - 0.165f * ("" + SaveData.purchaseCount).length(), 7.71f, 0.264f, 0.4f);
            // The two hints alternate. While fadeIn is 1, the first fades out with alpha fade.
            // Once fade reaches 0, the second appears at full alpha and fades out as 1 - fade
            // while fade climbs back to 1. Each x offset uses its string length at 0.165 per
            // character (28 and 31).
            if (fadeIn == 1) Assets.smallFont.drawAlpha(batch, "EVERY 15 GOALS EARN 50 COINS", 6.05f - 0.165f * 28, 0.5f, 0.33f, 0.5f, fade);
            else Assets.smallFont.drawAlpha(batch, "EVERY 30 GOALS EARN BONUS COINS", 6.05f - 0.165f * 31, 0.5f, 0.33f, 0.5f, 1 - fade);
            // Each card follows one pattern: an icon above, a price plate below, and a coin icon
            // at the plate's left. Unowned items show the price text; owned items show the
            // selected or unselected mark for their value in the selection slot.
            batch.draw(1.8f, 6.7f, 0.8f, 0.4f, Assets.icon500);
            batch.draw(1.82f, 5.8f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(1.33f, 5.8f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[0] == 1) {
                // Item 0 counts as selected when shopCoins is 4 rather than 0, because 0 means
                // nothing is selected.
                if (SaveData.shopCoins == 4) batch.draw(1.92f, 5.8f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(1.92f, 5.8f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  500 ", 1.31f, 5.8f, 0.2f, 0.3f);
            batch.draw(3.8f, 6.7f, 0.8f, 0.4f, Assets.icon1000);
            batch.draw(3.82f, 5.8f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(3.33f, 5.8f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[1] == 1) {
                // Item 1 matches shopCoins 1, item 2 matches 2 and item 3 matches 3.
                if (SaveData.shopCoins == 1) batch.draw(3.92f, 5.8f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(3.92f, 5.8f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  1000", 3.31f, 5.8f, 0.2f, 0.3f);
            batch.draw(5.8f, 6.7f, 0.8f, 0.4f, Assets.icon2000);
            batch.draw(5.82f, 5.8f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(5.33f, 5.8f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[2] == 1) {
                if (SaveData.shopCoins == 2) batch.draw(5.92f, 5.8f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(5.92f, 5.8f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  2000", 5.31f, 5.8f, 0.2f, 0.3f);
            batch.draw(7.8f, 6.7f, 0.8f, 0.4f, Assets.icon3000);
            batch.draw(7.82f, 5.8f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(7.33f, 5.8f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[3] == 1) {
                if (SaveData.shopCoins == 3) batch.draw(7.92f, 5.8f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(7.92f, 5.8f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  3000", 7.31f, 5.8f, 0.2f, 0.3f);
            batch.draw(9.82f, 6.65f, 0.5f, 0.56f, Assets.icon4000);
            batch.draw(9.82f, 5.8f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(9.33f, 5.8f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[4] == 1) {
                // Items 4 to 6 test shopGems instead of shopCoins, against the values 1, 2 and 3.
                if (SaveData.shopGems == 1) batch.draw(9.92f, 5.8f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(9.92f, 5.8f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  4000", 9.31f, 5.8f, 0.2f, 0.3f);
            // The second row is 2.3 units lower, with plates at y 3.5 instead of 5.8.
            batch.draw(1.82f, 4.35f, 0.5f, 0.56f, Assets.icon5000);
            batch.draw(1.82f, 3.5f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(1.33f, 3.5f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[5] == 1) {
                if (SaveData.shopGems == 2) batch.draw(1.92f, 3.5f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(1.92f, 3.5f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  5000", 1.31f, 3.5f, 0.2f, 0.3f);
            batch.draw(3.82f, 4.35f, 0.5f, 0.56f, Assets.icon6000);
            batch.draw(3.82f, 3.5f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(3.33f, 3.5f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[6] == 1) {
                if (SaveData.shopGems == 3) batch.draw(3.92f, 3.5f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(3.92f, 3.5f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  6000", 3.31f, 3.5f, 0.2f, 0.3f);
            // The last item is drawn larger at the lower right, and its mark follows shopBoost.
            batch.draw(7.8f, 3.6f, 2.67f, 1.5f, Assets.icon7000);
            batch.draw(7.8f, 2.1f, 1.4f, 0.54f, Assets.cardBackground);
            batch.draw(7.31f, 2.1f, 0.2f, 0.25f, Assets.coinIcon);
            if (SaveData.shopUpgrades[7] == 1) {
                if (SaveData.shopBoost == 1) batch.draw(7.9f, 2.1f, 0.48f, 0.6f, Assets.selectedMark);
                else batch.draw(7.9f, 2.1f, 0.48f, 0.6f, Assets.unselectedMark);
            } else Assets.smallFont.draw(batch, "  7000", 7.29f, 2.1f, 0.2f, 0.3f);
            // A trail draws only while it is active: one particle sprite for each stored position
            // up to count, each turned 45 degrees.
            if(leftTrail.active != 0) {
                for(i = 0; i < leftTrail.count; i++)
                    batch.drawRotated(leftTrail.positions[i].x, leftTrail.positions[i].y, 0.28f, 0.26f, 45, Assets.particleRegion);
            }
            if(rightTrail.active != 0) {
                for(i = 0; i < rightTrail.count; i++)
                    batch.drawRotated(rightTrail.positions[i].x, rightTrail.positions[i].y, 0.28f, 0.26f, 45, Assets.particleRegion);
            }
            // The fireworks overlay and then the congratulation overlay are drawn after everything
            // else, so they sit on top.
            if(fireworks.active != 0) batch.drawAlpha(6, 4, 14, 9, Assets.cardBackground, fireworks.alpha);
            if(congratsAlpha > 0) {
                batch.drawAlpha(6, 4, 14, 9, Assets.backdrop, congratsAlpha);
                // The message shifts left by 0.375 per character, which is half its 0.75 glyph
                // width. "CONGRATS" has 8 characters, so x = 6.25 - 3 = 3.25.
                Assets.largeFont.drawAlpha(batch, message, 6.25f - 0.375f * message.length(), 4, 0.75f, 1.25f, congratsAlpha);
            }
            batch.end();
            // Blending is disabled at the end of each frame and enabled again at the top of
            // render.
            GLES10.glDisable(GLES10.GL_BLEND);
        } catch(Exception e) {}
    }

    @Override
    public void onDispose() {}

    @Override
    public void update(float deltaTime) {
        // The back press is handled before anything else, and the return skips all timer and touch
        // work for the screen being replaced.
        if(switchPending == 1) {
            switchPending = 0;
            if(mode == 1) game.setScreen(new GameRunner(game, 0, 1, true));
            else game.setScreen(new MenuScreen(game));
            return;
        }
        // The timers advance by deltaTime every frame, whether or not there are touches.
        fireworks.update(deltaTime);
        leftTrail.update(deltaTime);
        rightTrail.update(deltaTime);
        if(congratsAlpha > 0) {
            // Falls at 0.3 per second, so the overlay fades over about 3.3 seconds; it is clamped
            // at 0.
            congratsAlpha -= deltaTime * 0.3f;
            if (congratsAlpha < 0) congratsAlpha = 0;
        }
        // deltaTime * 0.2 is a double, and += narrows the sum back to float.
        pulse += deltaTime * 0.2 * pulseDirection;
        if(pulse < 0.4f) { pulse = 0.4f; pulseDirection = 1; }
        else if(pulse > 1) { pulse = 1; pulseDirection = -1; }
        // Each half of the hint cycle moves fade by 0.3 per second, so a half lasts about 3.3
        // seconds. Reaching 0 or 1 clamps fade and flips fadeIn.
        if(fade > 0 && fadeIn == 1) { fade -= deltaTime * 0.3f; if(fade <= 0) { fade = 0; fadeIn = 0; } }
        else { fade += deltaTime * 0.3f; if(fade >= 1) { fade = 1; fadeIn = 1; }}
        touchEvents = game.getInput().getTouchEvents();
        // Events are read and then cleared from the input every frame. Only TOUCH_DOWN acts, so
        // drags and releases do nothing on this screen.
        game.getInput().clearEvents();
        touchCount = touchEvents.size();
        for(i = 0; i < touchCount; i++) {
            touchEvent = touchEvents.get(i);
            if(touchEvent.type == Input.TouchEvent.TOUCH_DOWN) {
                touchPoint.set(touchEvent.x, touchEvent.y);
                // unproject maps screen pixels into the 12 by 8 camera space that the hit
                // rectangles use.
                backdrop.unproject(touchPoint);
                onTouch(touchPoint.x, touchPoint.y);
            }
        }
    }

    /**
     * Handles one touch given in camera units, testing the hit rectangles in an else-if chain so
     * that at most one item responds. For an unowned item, it buys the item if purchaseCount
     * covers the price; otherwise it shows a message and plays the error sound. For an owned item,
     * a tap selects it, or clears its slot to 0 if it was already selected. A touch outside every
     * rectangle changes only message.
     */
    public void onTouch(float x, float y) {
        // Set on every touch, even a miss; it is shown only after a purchase raises congratsAlpha.
        message = "CONGRATS";
        if(Collision.contains(new Rect(1, 5.6f, 1.8f, 1.8f), x, y)) {
            if(SaveData.shopUpgrades[0] == 0) {
                // Example: with 620 coins this check passes and leaves 120; with 499 it fails and
                // nothing is deducted.
                if(SaveData.purchaseCount >= 500) {
                    SaveData.purchaseCount -= 500;
                    SaveData.shopUpgrades[0] = 1;
                    SaveData.shopCoins = 4;
                    congratsAlpha = 1;
                    // The shop state is written right after the purchase has changed
                    // purchaseCount, shopUpgrades and the selection slot.
                    SaveData.saveShop(Assets.activity.getFileStore());
                    Assets.playSound(Assets.successSound);
                } else {
                    Social.showMessage("More Coins Needed");
                    Assets.playSound(Assets.errorSound);
                }
            } else if(SaveData.shopCoins != 4) SaveData.shopCoins = 4;
            else SaveData.shopCoins = 0;
        } else if(Collision.contains(new Rect(3, 5.6f, 1.8f, 1.8f), x, y)) {
            if(SaveData.shopUpgrades[1] == 0) {
                if(SaveData.purchaseCount >= 1000) {
                    SaveData.purchaseCount -= 1000;
                    SaveData.shopUpgrades[1] = 1;
                    SaveData.shopCoins = 1;
                    congratsAlpha = 1;
                    SaveData.saveShop(Assets.activity.getFileStore());
                    Assets.playSound(Assets.successSound);
                } else {
                    Social.showMessage("More Coins Needed");
                    Assets.playSound(Assets.errorSound);
                }
            } else if(SaveData.shopCoins != 1) SaveData.shopCoins = 1;
            else SaveData.shopCoins = 0;
        } else if(Collision.contains(new Rect(5, 5.6f, 1.8f, 1.8f), x, y)) {
            if(SaveData.shopUpgrades[2] == 0) {
                if(SaveData.purchaseCount >= 2000) {
                    SaveData.purchaseCount -= 2000;
                    SaveData.shopUpgrades[2] = 1;
                    SaveData.shopCoins = 2;
                    congratsAlpha = 1;
                    SaveData.saveShop(Assets.activity.getFileStore());
                    Assets.playSound(Assets.successSound);
                } else {
                    Social.showMessage("More Coins Needed");
                    Assets.playSound(Assets.errorSound);
                }
            } else if(SaveData.shopCoins != 2) SaveData.shopCoins = 2;
            else SaveData.shopCoins = 0;
        } else if(Collision.contains(new Rect(7, 5.6f, 1.8f, 1.8f), x, y)) {
            if(SaveData.shopUpgrades[3] == 0) {
                if(SaveData.purchaseCount >= 3000) {
                    SaveData.purchaseCount -= 3000;
                    SaveData.shopUpgrades[3] = 1;
                    SaveData.shopCoins = 3;
                    congratsAlpha = 1;
                    SaveData.saveShop(Assets.activity.getFileStore());
                    Assets.playSound(Assets.successSound);
                } else {
                    Social.showMessage("More Coins Needed");
                    Assets.playSound(Assets.errorSound);
                }
            } else if(SaveData.shopCoins != 3) SaveData.shopCoins = 3;
            else SaveData.shopCoins = 0;
        } else if(Collision.contains(new Rect(9, 5.6f, 1.8f, 1.8f), x, y)) {
            // Items 4 to 6 follow the same steps but select through shopGems.
            if(SaveData.shopUpgrades[4] == 0) {
                if(SaveData.purchaseCount >= 4000) {
                    SaveData.purchaseCount -= 4000;
                    SaveData.shopUpgrades[4] = 1;
                    SaveData.shopGems = 1;
                    congratsAlpha = 1;
                    SaveData.saveShop(Assets.activity.getFileStore());
                    Assets.playSound(Assets.successSound);
                } else {
                    Social.showMessage("More Coins Needed");
                    Assets.playSound(Assets.errorSound);
                }
            } else if(SaveData.shopGems != 1) SaveData.shopGems = 1;
            else SaveData.shopGems = 0;
        } else if(Collision.contains(new Rect(1, 3.3f, 1.8f, 1.8f), x, y)) {
            if(SaveData.shopUpgrades[5] == 0) {
                if(SaveData.purchaseCount >= 5000) {
                    SaveData.purchaseCount -= 5000;
                    SaveData.shopUpgrades[5] = 1;
                    SaveData.shopGems = 2;
                    congratsAlpha = 1;
                    SaveData.saveShop(Assets.activity.getFileStore());
                    Assets.playSound(Assets.successSound);
                } else {
                    Social.showMessage("More Coins Needed");
                    Assets.playSound(Assets.errorSound);
                }
            } else if(SaveData.shopGems != 2) SaveData.shopGems = 2;
            else SaveData.shopGems = 0;
        } else if(Collision.contains(new Rect(3, 3.3f, 1.8f, 1.8f), x, y)) {
            if(SaveData.shopUpgrades[6] == 0) {
                if(SaveData.purchaseCount >= 6000) {
                    SaveData.purchaseCount -= 6000;
                    SaveData.shopUpgrades[6] = 1;
                    SaveData.shopGems = 3;
                    congratsAlpha = 1;
                    SaveData.saveShop(Assets.activity.getFileStore());
                    Assets.playSound(Assets.successSound);
                } else {
                    Social.showMessage("More Coins Needed");
                    Assets.playSound(Assets.errorSound);
                }
            } else if(SaveData.shopGems != 3) SaveData.shopGems = 3;
            else SaveData.shopGems = 0;
        } else if(Collision.contains(new Rect(7, 1.9f, 3, 2), x, y)) {
            // the last item unlocks only after all others are bought
            if(SaveData.shopUpgrades[0] == 1 && SaveData.shopUpgrades[1] == 1 && SaveData.shopUpgrades[2] == 1 &&
               SaveData.shopUpgrades[3] == 1 && SaveData.shopUpgrades[4] == 1 && SaveData.shopUpgrades[5] == 1 &&
               SaveData.shopUpgrades[6] == 1) {
                // Reached only when items 0 to 6 are all owned; from here it behaves like the
                // other items, with shopBoost as its slot.
                if(SaveData.shopUpgrades[7] == 0) {
                    if(SaveData.purchaseCount >= 7000) {
                        SaveData.purchaseCount -= 7000;
                        SaveData.shopUpgrades[7] = 1;
                        SaveData.shopBoost = 1;
                        congratsAlpha = 1;
                        SaveData.saveShop(Assets.activity.getFileStore());
                        Assets.playSound(Assets.successSound);
                    } else {
                        Social.showMessage("More Coins Needed");
                        Assets.playSound(Assets.errorSound);
                    }
                } else if(SaveData.shopBoost != 1) SaveData.shopBoost = 1;
                else SaveData.shopBoost = 0;
            } else {
                // If any of items 0 to 6 is still unowned, the tap only shows this message and
                // plays the error sound, whether or not the player has enough coins.
                Social.showMessage("You must buy other items first");
                Assets.playSound(Assets.errorSound);
            }
        }
    }
}
