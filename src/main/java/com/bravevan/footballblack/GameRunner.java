/*
 * Runs one football match screen as a state machine: update picks an update method and render
 * picks a draw method from the same int state, which takes values 0 to 6. Live play feeds touches
 * into a Match and watches its hit and opponent counters to spawn floating score popups. When the
 * match ends it pays coins, saves progress and switches to a result view. The screen shares much
 * of its state through statics: SaveData settings and counters, the Match series counts,
 * MainActivity fields, and its own instance and currentMatch. Most restarts build a new GameRunner
 * through game.setScreen, except the bonus resume in updateResult, which keeps the current match.
 */
package com.bravevan.footballblack;

import android.opengl.GLES10;

import app.progress.Pointer;
import app.progress.SaveData;
import app.progress.Social;
import app.progress.Wind;
import framework.Game;
import framework.Input;
import graphics.Camera2D;
import graphics.SpriteBatch;
import screens.Screen;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import math.Collision;
import math.Rect;
import math.Vec2;

/**
 * Screen whose update and render are called each frame. Match simulates the pitch and
 * MatchRenderer draws it, while this class handles input, HUD and result text, and the flow
 * between states.
 */
public class GameRunner extends Screen
{
    /**
     * Fixed 480 by 320 UI camera used to unproject taps on buttons and menu regions; touches meant
     * for the match are unprojected with renderer.camera instead.
     */
    Camera2D camera;
    Vec2 scratchPos;

    int startMode;
    /**
     * Passed to Match, and when true it makes the constructor switch SaveData.gameMode to 0.
     */
    Boolean continued;

    /**
     * Set to 1 at match end when the final count is at least 3 and above SaveData.progressLevel;
     * drawResult then shows the new-best badge in endless mode and hides the BEST strip.
     */
    int newBest;
    int pendingWin;
    int leavePending;
    int holdTicks;
    int spinTicks;
    /**
     * Alpha of the full-screen message overlay. It is set to 1 when a message is posted and
     * lowered by 0.3 per second in update, so a message stays about 3.3 seconds.
     */
    float messageTime;
    /**
     * Cleared when play resumes from the pause overlay.
     */
    int streak;
    int exitRequested;
    /**
     * Pulse factor for the menu panel and the cup art, swinging between 0.9 and 1 at 0.1 per
     * second; pulseDir holds the sign of the current swing.
     */
    float pulseScale;
    float pulseDir;
    /**
     * Swings between -20 and 20 at 10 units per second, and shakeDir reverses at each end.
     */
    float shakeOffset;
    float shakeDir;
    String message;
    int retryCount;
    /**
     * Particle emitter updated during the result view and fired once each time SaveData.windFlag
     * is set.
     */
    Wind wind;
    Vec2 windPoint;

    /**
     * Four floating popups. playerA shows the player's GOAL when hitCount rises, playerC shows the
     * opponent's when opponentHits rises, and playerB carries the Play With CPU label while it is
     * active.
     */
    public Shot playerA;
    public Shot playerB;
    public Shot playerC;
    public Shot playerD;
    static int activeCount;
    Vec2 center;
    Ball ball;
    Pointer pointer;
    /**
     * "+n" texts built from the rise in hitCount (A) and opponentHits (B) when a new value is
     * first seen.
     */
    String deltaTextA;
    String deltaTextB;
    /**
     * Text of the opponent's latest hit count, drawn in the series HUD and in the result view.
     */
    String scoreLabel;
    Match.MatchListener listener;
    MatchRenderer renderer;

    /**
     * Hit areas in UI camera space, tested with Collision.overlaps against unprojected touch
     * points.
     */
    Rect homeButton;
    Rect resumeButton;
    Rect restartButton;
    Rect leaveButton;
    Rect wideButton;

    /**
     * On the endless result screen the B arrows are the leaderboard and shop hit areas when ranks
     * are shown, and the C arrows are used otherwise; the right arrow opens the leaderboard and
     * the left one the shop.
     */
    Rect rightArrowA;
    Rect leftArrowA;
    Rect rightArrowB;
    Rect leftArrowB;
    Rect rightArrowC;
    Rect leftArrowC;
    /**
     * infoButton opens the menu and achievementButton the achievements, both only from the idle
     * view where kickZone is -1.
     */
    Rect infoButton;
    Rect achievementButton;

    List<Ball> balls;
    GL10 gl;
    /**
     * Last seen hitCount and opponentHits. updatePlay compares them each frame so that a popup
     * fires once per change.
     */
    int lastCount;
    int lastOpp;
    /**
     * Screen state read by both update and render: 0 start, 1 live play, 2 paused, 3 one-frame
     * score step, 4 result, 5 left, 6 result reached through match state 3.
     */
    int state;
    /**
     * Seconds since the result view was entered, summed from clamped frame times; updateResult
     * ignores taps until it reaches 0.5.
     */
    float idleTime;
    /**
     * Shared loop counter reused by the draw loops and the touch loops of this class.
     */
    int loopIndex;
    Match match;
    Vec2 touchPos;
    /**
     * Latest drag point in renderer camera coordinates, passed to match.update together with
     * startPos.
     */
    Vec2 worldPos;
    /**
     * Touch-down point in renderer camera coordinates, passed to match.update every frame.
     */
    Vec2 startPos;
    SpriteBatch batch;
    List<Input.TouchEvent> touchEvents;
    Input.TouchEvent currentTouch;
    int touchCount;
    Boolean useCpu;
    /**
     * Gesture code handed to match.update each frame; updatePlay resets it to 0 and sets it to 1
     * on a touch-down.
     */
    int touchState;
    /**
     * Stays 1 until updateResult has run once; outside NET mode that first result frame sends
     * messenger message 0 and does nothing else.
     */
    int firstFrame;
    int touchStarted;
    Fader faderA;
    Fader faderB;
    Fader faderC;

    /**
     * Last constructed screen, set to null by leaveMatch.
     */
    static GameRunner instance;
    int backgroundMode;
    /**
     * Match of the live screen, readable from other classes; each constructor replaces it and
     * leaveMatch sets it to null.
     */
    public static Match currentMatch;

    float dragDistance;
    int dragDirection;
    float lastTouchX;
    float lastTouchY;
    float releaseX;
    float releaseY;
    /**
     * Sum of the ball's vertical velocity times frame time while match.touchLock is 0, zeroed on
     * each touch-down, so it tracks how far the ball moved vertically since the touch began.
     */
    float accumY;
    String scoreText;
    String bestText;

    /**
     * Builds the UI camera, a 2000-sprite batch, a new Match tied to continued and its
     * MatchRenderer, then publishes itself and the match through the static fields. Every counter,
     * popup, fader and hit area starts fresh and the screen starts in state 0. SaveData.gameOver
     * and bonusCount are cleared, so a new screen does not start with a pending bonus. The Match
     * series counts are reset only when the previous series is finished.
     */
    public GameRunner(Game game, int vsCpu, int startMode, Boolean continued) {
        super(game);
        state = 0;
        camera = new Camera2D(glGraphics, 480.0f, 320.0f);
        touchPos = new Vec2();
        worldPos = new Vec2();
        scratchPos = new Vec2();
        startPos = new Vec2();
        batch = new SpriteBatch(glGraphics, 2000);
        ball = new Ball(0.0f,0.0f);
        pointer = new Pointer(0.0f, 0.0f);
        this.startMode = startMode;
        this.continued = continued;
        if(continued){
            SaveData.gameMode=0;
        }
        instance = this;
        newBest = 0;
        pendingWin = 0;
        leavePending = 0;
        holdTicks = 0;
        spinTicks = 0;
        messageTime = 0f;
        message = "";
        streak = 0;
        activeCount = 0;
        pulseScale = 1f;
        pulseDir = -1f;
        shakeOffset = 0f;
        shakeDir = -1f;
        exitRequested = 0;
        retryCount = 0;
        wind = new Wind(0.0f,0.0f);
        windPoint = new Vec2(0.0f,0.0f);

        playerA = new Shot(0.0f, 0.0f);
        playerB = new Shot(0.0f, 0.0f);
        playerC = new Shot(0.0f, 0.0f);
        playerD = new Shot(0.0f, 0.0f);
        center = new Vec2(180.0f, 240.0f);
        deltaTextA = " ";
        deltaTextB = " ";
        scoreLabel = "0";
        balls = new ArrayList<Ball>();
        // Only vsCpu 1 enables the CPU. The restart from updatePaused passes this value on.
        useCpu = vsCpu == 1;
        // The anonymous listener adds no methods of its own.
        listener = new Match.MatchListener() {
        };
        // Created before the renderer, which is given this same match to draw.
        match = new Match(listener, this.continued);
        currentMatch = match;
        renderer = new MatchRenderer(glGraphics, batch, match);
        homeButton = new Rect(288,448,32,32);
        resumeButton = new Rect(416,195,48,44);
        restartButton = new Rect(156,132,70,80);
        leaveButton = new Rect(264,132,70,80);
        wideButton = new Rect(35,278,250,44);
        rightArrowA = new Rect(325,65,36,28);
        leftArrowA = new Rect(115,62,32,34);
        rightArrowB = new Rect(325,245,36,28);
        leftArrowB = new Rect(115,242,32,34);
        rightArrowC = new Rect(325,125,36,28);
        leftArrowC = new Rect(115,122,32,34);
        infoButton = new Rect(220,4,36,38);
        achievementButton = new Rect(360,200,120,60);
        lastCount = 0;
        lastOpp = 0;
        scoreText = "0";
        firstFrame = 1;
        touchStarted = 0;
        // faderA is started at once and is drawn in render as a full-screen bar while active;
        // faderC is started with other arguments, and faderB is only updated.
        faderA = new Fader(2f, 0f);
        faderA.start(0.5f, 0);
        faderB = new Fader(2f, 0f);
        faderC = new Fader(2f, 0f);
        faderC.start(3f, 1);
        SaveData.gameOver=false;
        SaveData.bonusCount=0;
        // A finished series is cleared before play: three games counted, or a two-game lead either
        // way. For example 2-0 or 2-1 resets both counts, while 1-1 keeps them for the deciding
        // game.
        if((Match.winCount+Match.lossCount)>=3 || (Match.winCount-Match.lossCount)==-2 || (Match.winCount-Match.lossCount)==2){
            Match.winCount=0;
            Match.lossCount=0;
        }
    }


    /**
     * Draws the result view for states 4 and 6 in three layouts chosen by gameMode. Most text and
     * icons use the alpha (1 - speedScale), and updateResult lowers speedScale toward 0, so they
     * fade in as the view opens. scoreText and bestText are overwritten here as scratch strings.
     */
    private void drawResult() {

        // SaveData.gameMode: 1 CPU, 2 NET, 3 target, 0 endless.
        if(SaveData.gameMode==1 || SaveData.gameMode==2){//CPU&NET
            // The series is decided after three games or a two-game lead. The constructor applies
            // the same test to reset the counts, but here it uses <= -2 and >= 2.
            if((Match.winCount+Match.lossCount)>=3 || (Match.winCount-Match.lossCount)<=-2 || (Match.winCount-Match.lossCount)>=2){
                // The left badge under YOU shows lossCount and the right one under CPU or NET
                // shows winCount. So on this screen lossCount is the player's tally, and the
                // larger one gives the won banner.
                if(Match.lossCount>Match.winCount){
                    batch.draw(114.0f, 146.0f, 170.0f, 200.0f, Assets.panelResult);
                    Assets.bigFont.drawAlpha(batch, "SERIES WON", 240, 148.0f , 16.0f, 20.0f, 0.9f);
                    // A non-zero savedLevel marks a NET opponent who left; leaveMatch sets it to
                    // 3.
                    if(SaveData.savedLevel!=0){
                        Assets.bigFont.drawAlpha(batch, "Player Left", 280.8f, 110.0f , 9.6f, 12.0f, 0.4f*(1-match.speedScale));
                    }
                    else {
                        Assets.bigFont.drawAlpha(batch, "New Series", 276.0f, 110.0f , 9.6f, 12.0f, 0.4f*(1-match.speedScale));
                    }
                }
                else if(Match.lossCount>=Match.winCount){
                    batch.drawRotated(104.0f, 148.0f, 170.0f, 200.0f, -30.0f, Assets.panelResult);
                    Assets.bigFont.drawAlpha(batch, "SERIES DRAW", 240, 148.0f , 16.0f, 20.0f, 0.9f);
                    Assets.bigFont.drawAlpha(batch, "New Series", 278.0f, 110.0f , 9.6f, 12.0f, 0.4f*(1-match.speedScale));
                }
                else{
                    batch.drawRotated(120.0f, 148.0f, 170.0f, 200.0f, 30.0f, Assets.panelResult);
                    Assets.bigFont.drawAlpha(batch, "SERIES LOST", 234.0f, 164.0f , 16.0f, 20.0f, 0.9f);

                    if(SaveData.savedLevel!=0){
                        Assets.bigFont.drawAlpha(batch, "Disconnected", 281.6f, 126.0f , 9.6f, 12.0f, 0.4f*(1-match.speedScale));
                    }
                    else {
                        Assets.bigFont.drawAlpha(batch, "New Series", 272.0f, 126.0f , 9.6f, 12.0f, 0.4f*(1-match.speedScale));
                    }
                }
            }
            else {
                // Undecided series: shows the current game's scores with hit pips. The score is
                // centred as 240 - length*10 + 4, so "12" starts at 224.
                scoreText = "" + match.hitCount;
                Assets.bigFont.drawAlpha(batch, "" + scoreText, 240 - scoreText.length() * 20 / 2 + 4, 284.0f, 20.0f, 28.0f,0.4f);
                if (match.remainingHits > 0) {
                    for (loopIndex = 0; loopIndex < match.remainingHits; loopIndex++) {
                        // Pips are 12 apart and centred on 240: with 3 remaining the first starts
                        // at 222, then 234 and 246.
                        batch.drawAlpha(240 - match.remainingHits * 6 + (loopIndex * 12), 250.0f, 10.0f, 12.0f, Assets.pip,0.4f);
                    }
                } else {
                    Assets.bigFont.drawAlpha(batch, "DONE", 240 - 24, 250.0f, 12.0f, 16.0f,0.4f);
                }

                // Target mode has no opponent row.
                if(SaveData.gameMode != 3){
                    //MY SCORE
                    Assets.bigFont.drawAlpha(batch, "" + scoreLabel, 240 - scoreLabel.length() * 20 / 2 + 4, 100.0f, 20.0f, 28.0f,0.4f);
                    if (match.hitLimit > 0) {
                        for (loopIndex = 0; loopIndex < match.hitLimit; loopIndex++) {
                            batch.drawAlpha(240 - match.hitLimit * 6 + (loopIndex * 12), 66.0f, 10.0f, 12.0f, Assets.pip,0.4f);
                        }
                    } else {
                        Assets.bigFont.drawAlpha(batch, "DONE", 240 - 24, 66.0f, 12.0f, 16.0f,0.4f);
                    }
                }

                // lastKind 0 is a loss, 1 a win and any other value a draw.
                if (match.lastKind == 0) {
                    Assets.bigFont.draw(batch, "YOU LOST", 198.0f, 170.0f, 12.0f, 16.0f);
                } else if (match.lastKind == 1) {
                    Assets.bigFont.draw(batch, "YOU WON", 198.0f, 170.0f, 12.0f, 16.0f);
                } else {
                    Assets.bigFont.draw(batch, "MATCH DRAW", 180.0f, 170.0f, 12.0f, 16.0f);
                }

                batch.draw(120.0f, 170.0f, 76.0f, 80.0f, Assets.badge);
                // Each extra digit moves the count left by 7.5.
                Assets.smallFont.drawAlpha(batch, "" + Match.lossCount, 128.0f - ("" + Match.lossCount).length() * 7.5f, 170.0f, 18.0f, 24.0f,0.9f);
                batch.draw(360f, 170.0f, 76.0f, 80.0f, Assets.badge);
                Assets.smallFont.drawAlpha(batch, "" + Match.winCount, 368.0f - ("" + Match.winCount).length() * 7.5f, 170.0f, 18.0f, 24.0f,0.9f);

                if (SaveData.gameMode != 3) {
                    Assets.bigFont.drawAlpha(batch, "YOU", 108f, 226f, 12.0f, 16.0f, 0.9f);
                }
                else{
                    Assets.bigFont.drawAlpha(batch, "WON", 108f, 226f, 12.0f, 16.0f, 0.9f);
                }
                if (SaveData.gameMode == 1) {
                    Assets.bigFont.drawAlpha(batch, "CPU", 348f, 226f, 12.0f, 16.0f, 0.9f);
                }
                else if (SaveData.gameMode == 2) {
                    Assets.bigFont.drawAlpha(batch, "NET", 348f, 226f, 12.0f, 16.0f, 0.9f);
                }
                Assets.smallFont.drawAlpha(batch, "SERIES OF 3 GAMES", 142.0f, 24.0f, 12f, 15f,0.8f*(1-match.speedScale));
            }
        }
        else if(SaveData.gameMode!=0){//1P
            scoreText = "" + match.hitCount;
            Assets.bigFont.drawAlpha(batch, "" + scoreText, 240 - scoreText.length() * 20 / 2 + 4, 284.0f, 20.0f, 28.0f,0.4f);
            if (match.remainingHits > 0) {
                for (loopIndex = 0; loopIndex < match.remainingHits; loopIndex++) {
                    batch.drawAlpha(240 - match.remainingHits * 6 + (loopIndex * 12), 250.0f, 10.0f, 12.0f, Assets.pip,0.4f);
                }
            } else {
                Assets.bigFont.drawAlpha(batch, "DONE", 240 - 24, 250.0f, 12.0f, 16.0f,0.4f);
            }

            batch.draw(110.0f, 170.0f, 76.0f, 80.0f, Assets.badge);
            // x = 118 - 9 per digit, so 5 goals starts at 109.
            Assets.smallFont.drawAlpha(batch, "" + SaveData.totalGoals, 240 - 122 - (("" + SaveData.totalGoals).length())*9, 170.0f, 18.0f, 24.0f,0.9f);
            batch.draw(364f, 170.0f, 76.0f, 80.0f, Assets.badge);
            Assets.smallFont.drawAlpha(batch, "" + SaveData.totalShots, 372 - (("" + SaveData.totalShots).length())*9, 170.0f, 18.0f, 24.0f,0.9f);
            batch.drawAlpha(110f, 233f, 25f, 30f, Assets.playerIcon,1-match.speedScale);
            // Cup art by totalShots: at most 1 uses cupA, 2 uses cupB, and 3 or more uses cupC.
            // The same choice is repeated below for the large pulsing cup.
            if(SaveData.totalShots<=1){
                batch.drawRotatedAlpha(364.0f, 232.0f, 40.0f, 20.0f, 10.0f, Assets.cupA,1-match.speedScale);
            }
            else if(SaveData.totalShots<=2){
                batch.drawRotatedAlpha(364.0f, 232.0f, 40.0f, 20.0f, 10.0f, Assets.cupB,1-match.speedScale);
            }
            else{
                batch.drawRotatedAlpha(364.0f, 232.0f, 40.0f, 20.0f, 10.0f, Assets.cupC,1-match.speedScale);
            }
            // With the track full (totalFouls at least 7), a pulsing cup appears when totalGoals
            // is a multiple of 3 and totalShots is positive; otherwise a pulsing player icon
            // appears.
            if((SaveData.totalFouls>=7) && (SaveData.totalGoals%3==0) && SaveData.totalShots>0){
                if(SaveData.totalShots<=1) {
                    batch.drawRotated(232.0f, 130.0f, 80f * pulseScale, 40f * pulseScale, 10.0f, Assets.cupA);
                }
                else if(SaveData.totalShots<=2){
                    batch.drawRotated(232.0f, 130.0f, 80f * pulseScale, 40f * pulseScale, 10.0f, Assets.cupB);
                }
                else{
                    batch.drawRotated(232.0f, 130.0f, 80f * pulseScale, 40f * pulseScale, 10.0f, Assets.cupC);
                }
            }
            else if((SaveData.totalFouls>=7)){
                batch.drawRotated(232.0f, 120.0f, 36f*pulseScale, 44f*pulseScale, 10.0f, Assets.playerIcon);
            }
            // The marker moves 68.57 units per foul from x 10, so 3 fouls gives 215.7. From 7 on
            // it is drawn mirrored at the far end, x 468, with the player icon above it.
            if(SaveData.totalFouls<7) {
                batch.draw(468f, 71, 20, 32, Assets.playerIcon);
                batch.drawAlpha(SaveData.totalFouls * 68.57f + 10f, 75.5f, 18.75f, 50f, Assets.postA,1-match.speedScale);
                batch.drawRotatedAlpha(SaveData.totalFouls * 68.57f + 10f, 81.5f, 4.6875f, 45f, -250f, Assets.postB,1-match.speedScale);
            }
            else{
                batch.drawAlpha(468f, 75.5f, -18.75f, 50f, Assets.postA,1-match.speedScale);
                batch.drawRotatedAlpha(468f, 81.5f, -4.6875f, 45f, 250f, Assets.postB,1-match.speedScale);
                batch.draw(448f, 101, 20, 32, Assets.playerIcon);
            }
            batch.draw(240.0f, 53.0f, 490f, 5f, Assets.bar);
            // Seven pips. Each index up to and including totalFouls is drawn filled, so 0 fouls
            // still fills the first.
            for (loopIndex = 0; loopIndex < 7; loopIndex++) {
                if(loopIndex<=SaveData.totalFouls) {
                    batch.draw(loopIndex * 68.57f, 53f, 10.76f, 10f, Assets.pipFilled);
                }
                else{
                    batch.draw(loopIndex * 68.57f, 53f, 10.76f, 10f, Assets.pip);
                }
            }
            if (match.lastKind == 0) {
                Assets.bigFont.draw(batch, "YOU LOST", 193.0f, 170.0f, 12.0f, 16.0f);
            }
            else if(Match.statsOnly==0){
                if(SaveData.totalFouls<7) {
                    Assets.bigFont.draw(batch, "YOU WON", 198.0f, 170.0f, 12.0f, 16.0f);
                }
                else{
                    // With the track full, a totalGoals that divides by 3 labels the win CAP WON,
                    // and any other count gives CUP WON.
                    if(SaveData.totalGoals%3==0 && SaveData.totalShots>0) {
                        Assets.bigFont.draw(batch, "CAP WON", 198.0f, 180.0f, 12.0f, 16.0f);
                    }
                    else{
                        Assets.bigFont.draw(batch, "CUP WON", 198.0f, 180.0f, 12.0f, 16.0f);
                    }
                }
            }
            else{
                Assets.bigFont.draw(batch, "YOUR STATS", 182.0f, 170.0f, 12.0f, 16.0f);
            }
            if(SaveData.totalFouls>=7){
                // Hint for the next cap tier by totalShots of 0, 1 or 2. At 3 or more, or before
                // the track is full, only the >>> prompt shows.
                if(SaveData.totalShots<3) {
                    if (SaveData.totalShots < 1) {
                        Assets.smallFont.drawAlpha(batch, "WIN 3 CUPS TO GET A CAP", 31, 24.0f, 19.0f, 24.0f , 0.8f*(1-match.speedScale));
                    }
                    else if (SaveData.totalShots < 2) {
                        Assets.smallFont.drawAlpha(batch, "WIN 6 CUPS FOR BLUE CAP", 31, 24.0f, 19.0f, 24.0f , 0.8f*(1-match.speedScale));
                    }
                    else if (SaveData.totalShots < 3) {
                        Assets.smallFont.drawAlpha(batch, "WIN 9 CUPS FOR GOLD CAP", 31, 24.0f, 19.0f, 24.0f , 0.8f*(1-match.speedScale));
                    }
                }
                else{
                    Assets.smallFont.drawAlpha(batch, ">>>", 210, 23.0f , 24.0f, 30.0f , 0.8f*(1-match.speedScale));
                }
            }
            else{
                Assets.smallFont.drawAlpha(batch, ">>>", 210, 23.0f , 24.0f, 30.0f , 0.8f*(1-match.speedScale));
            }

        }
        else{
            scoreText = "" + match.hitCount;
            Assets.bigFont.draw(batch, scoreText, 240 - scoreText.length() * 28 / 2 + 15, 258.0f, 24.5f, 32.0f);
            if (MainActivity.instance.showRanks != 1) {
                batch.drawAlpha(240.0f, 225.0f, 270.0f, 10.0f, Assets.bar, 0.4f*(1-match.speedScale));
                batch.drawAlpha(347.0f, 140.0f, 34.0f, 26.0f, Assets.scoreIcon, 0.7f*(1-match.speedScale));
                batch.drawAlpha(132.0f, 139.0f, 28.6f, 34.0f, Assets.leftIcon, 0.7f*(1-match.speedScale));
                if (SaveData.progressLevel > 0) {
                    bestText = "" + SaveData.progressLevel;
                    Assets.bigFont.drawAlpha(batch, bestText, 240.0f - bestText.length() * 7.5f + 3.4f, 185.0f, 15.0f, 20.0f, 0.7f*(1-match.speedScale));
                    Assets.bigFont.drawAlpha(batch, "Best", 222.8f, 162.0f, 10.0f, 10.0f, 0.7f*(1-match.speedScale));
                }
                batch.drawAlpha(240.0f, 105.0f, 270.0f, 10.0f, Assets.bar, 0.4f*(1-match.speedScale));
                // Any exception from the sign-in check still draws the plain retry prompt.
                try {
                    if (MainActivity.instance.isSignedIn() && MainActivity.instance.account != null) {
                        Assets.bigFont.drawAlpha(batch, "Tap To Retry", 172.0f, 74.0f, 12.0f, 15.0f, 0.8f*(1-match.speedScale));
                    }
                    else {
                        Assets.bigFont.drawAlpha(batch, "CHECK YOUR GLOBAL RANK", 114.0f, 74.0f, 12.0f, 15.0f, 0.8f*(1-match.speedScale));
                        Assets.smallFont.drawAlpha(batch, "Tap To Retry", 184.0f, 26.0f, 9.6f, 12.0f, 0.8f*(1-match.speedScale));
                    }
                } catch (Exception e) {
                    Assets.bigFont.drawAlpha(batch, "Tap To Retry", 172.0f, 74.0f, 12.0f, 15.0f, 0.8f*(1-match.speedScale));
                }
            }
            else {
                batch.drawAlpha(344.0f, 260.0f, 34.0f, 26.0f, Assets.scoreIcon, 0.7f*(1-match.speedScale));
                batch.drawAlpha(132.0f, 258.0f, 28.6f, 34.0f, Assets.leftIcon, 0.7f*(1-match.speedScale));
                batch.draw(240.0f, 210.0f, 274.0f, 25.0f, Assets.bar);
                // leaderboardPeriod 1 labels the rows weekly, and any other value labels them
                // daily.
                if (SaveData.leaderboardPeriod == 1) {
                    Assets.smallFont.draw(batch, "Weekly Global Score", 132.0f, 210.0f, 12.0f, 15.0f);
                }
                else {
                    Assets.smallFont.draw(batch, "Daily Global Score", 138.0f, 210.0f, 12.0f, 15.0f);
                }
                batch.drawAlpha(240.0f, 180.0f, 274.0f, 25.0f, Assets.bar, 0.4f);
                batch.drawAlpha(240.0f, 155.0f, 274.0f, 25.0f, Assets.bar, 0.4f);
                batch.drawAlpha(240.0f, 130.0f, 274.0f, 25.0f, Assets.bar, 0.4f);
                // highlight the player's own leaderboard row
                if (MainActivity.instance.playerRow != -2) {
                    // Rows sit at y 180, 155 and 130 for playerRow 1, 0 and -1, so y =
                    // playerRow*25 + 155; playerRow -2 highlights none.
                    batch.draw(240.0f, MainActivity.instance.playerRow * 25 + 155, 274.0f, 25.0f, Assets.bar);
                }
                // The player's own row uses smallFont at full alpha, and the other rows use
                // bigFont at 0.7.
                if (MainActivity.instance.playerRow == 1) {
                    Assets.smallFont.draw(batch, MainActivity.instance.rankLineTop, 114.0f, 180.0f, 12.0f, 16.0f);
                }
                else {
                    Assets.bigFont.drawAlpha(batch, MainActivity.instance.rankLineTop, 114.0f, 180.0f, 12.0f, 15.0f, 0.7f);
                }
                // A negative height flips the arrow vertically, so the -1 codes draw it one way
                // and the -2 codes the other; on the player's row it is drawn at full alpha.
                if (MainActivity.instance.topArrow == -1) {
                    if (MainActivity.instance.playerRow == 1) {
                        batch.draw(340.0f, 180.0f, 12.0f, 15.0f, Assets.arrowIcon);
                    }
                    else {
                        batch.drawAlpha(340.0f, 180.0f, 12.0f, 15.0f, Assets.arrowIcon, 0.4f);
                    }
                }
                if (MainActivity.instance.playerRow == 0) {
                    Assets.smallFont.draw(batch, MainActivity.instance.rankLineMiddle, 114.0f, 155.0f, 12.0f, 16.0f);
                }
                else {
                    Assets.bigFont.drawAlpha(batch, MainActivity.instance.rankLineMiddle, 114.0f, 155.0f, 12.0f, 15.0f, 0.7f);
                }
                if (MainActivity.instance.middleArrow == -1) {
                    if (MainActivity.instance.playerRow != 0) {
                        batch.drawAlpha(340.0f, 155.0f, 12.0f, 15.0f, Assets.arrowIcon, 0.4f);
                    }
                    else {
                        batch.draw(340.0f, 155.0f, 12.0f, 15.0f, Assets.arrowIcon);
                    }
                }
                else if (MainActivity.instance.middleArrow == -2) {
                    if (MainActivity.instance.playerRow != 0) {
                        batch.drawAlpha(340.0f, 155.0f, 12.0f, -15.0f, Assets.arrowIcon, 0.4f);
                    }
                    else {
                        batch.draw(340.0f, 155.0f, 12.0f, -15.0f, Assets.arrowIcon);
                    }
                }
                if (MainActivity.instance.playerRow == -1) {
                    Assets.smallFont.draw(batch, MainActivity.instance.rankLineBottom, 114.0f, 130.0f, 12.0f, 16.0f);
                }
                else {
                    Assets.bigFont.drawAlpha(batch, MainActivity.instance.rankLineBottom, 114.0f, 130.0f, 12.0f, 15.0f, 0.7f);
                }
                if (MainActivity.instance.bottomArrow == -2) {
                    if (MainActivity.instance.playerRow == -1) {
                        batch.draw(340.0f, 130.0f, 12.0f, -15.0f, Assets.arrowIcon);
                    }
                    else {
                        batch.drawAlpha(340.0f, 130.0f, 12.0f, -15.0f, Assets.arrowIcon, 0.4f);
                    }
                }
                // The 5 added to the length counts the "RANK " prefix, so rank "12" starts at 245
                // - 7*8 = 189.
                Assets.bigFont.drawAlpha(batch, "RANK " + MainActivity.instance.rankText, 245 - (MainActivity.instance.rankText.length() + 5) * 8, 82.0f, 16.0f, 20.0f, 0.8f*(1-match.speedScale));
                Assets.smallFont.drawAlpha(batch, "Tap To Retry", 184.0f, 26.0f, 9.6f, 12.0f, 0.8f*(1-match.speedScale));
                // Without a new best, the strip shows BEST n and is length*10 + 16 wide; with a
                // new best, the badge below replaces it.
                if (newBest == 0) {
                    bestText = "BEST " + SaveData.progressLevel;
                    batch.drawAlpha(240.0f, 290.0f, bestText.length() * 10 + 16, 22.0f, Assets.bar, 1-match.speedScale);
                    Assets.smallFont.drawAlpha(batch, bestText, 244.5f - bestText.length() * 5, 290.0f, 10.0f, 12.0f, 0.9f*(1-match.speedScale));
                }
            }
        }
        if (newBest == 1 && SaveData.gameMode == 0) {
            batch.draw(240.0f, 290.0f, 80.0f, 27.0f, Assets.newBestBadge);
        }
    }


    /**
     * Draws the current scoreText in the top-left corner; render uses it for the one frame of
     * state 3.
     */
    private void drawScoreText() {
        Assets.bigFont.draw(batch, scoreText, 16.0f, 465.0f, 14.0f, 14.0f);
    }

    /**
     * Draws only a blank string, so in states 2 and 5 the frame shows just the fader and message
     * overlays.
     */
    private void drawEmpty() {
        Assets.smallFont.draw(batch, " ", 0.0f, 0.0f, 4.0f, 4.0f);
    }

    /**
     * Title panel and a Tap To Start strip. The text is centred as 240 - length*5 + 5, which gives
     * 185 for its 12 characters.
     */
    private void drawTitle(float deltaTime) {
        batch.draw(240.0f, 250.0f, 140.0f, 80.0f, Assets.panel);
        String tapText = "Tap To Start";
        batch.draw(240.0f, 150.0f, 130.0f, 20.0f, Assets.bar);
        Assets.smallFont.draw(batch, tapText, 240 - (tapText.length()) * 10 / 2 + 5, 146.0f, 10.0f, 14.0f);
    }

    /**
     * Draws the in-play HUD. While kickZone is -1 it draws the idle menu and returns. Otherwise it
     * fades the tap prompt by holdTime and the score HUD by 1 - holdTime. It then adds the wind
     * readout, GOAL popups, turn status and, in series modes, the opponent's score.
     */
    private void drawPlay() {
        if (match.kickZone == -1) {
            batch.drawAlpha(238.0f, 244.0f, 175.0f *pulseScale, 100.0f*pulseScale, Assets.panel,pulseScale);
            batch.draw(448.0f, 288.0f, 42.0f, 50.0f, Assets.leftIcon);
            batch.draw(240.0f, 130.0f, 148.0f, 2.0f, Assets.bar);
            Assets.bigFont.draw(batch, "TAP TO SHOOT", 181.0f, 144.0f, 10.88f, 14.5f);
            batch.draw(240f, 158.0f, 148.0f, 2.0f, Assets.bar);
            // This condition must stay the same as the achievement tap check in updatePlay.
            if (SaveData.launchCount >= 3 && SaveData.launchCount != 78) {
                batch.draw(420f, 230.0f, 120.0f, 60.0f, Assets.achievementBadge);
            }
            batch.drawAlpha(237f, 24f, 25, 28f, Assets.homeIcon, 0.7f);
            // While playerB is active its label follows the popup's position and fades with its
            // timeLeft, and it is drawn in both fonts.
            if (playerB.active != 1) {
                Assets.smallFont.drawAlpha(batch, "Chase Target", 119 - 6 * 10.5f, 24.0f, 10.5f, 14.0f,0.8f);
            }
            else{
                Assets.smallFont.drawAlpha(batch, "Play With CPU", playerB.position.x -54, playerB.position.y, 9f, 12f, playerB.timeLeft*0.7f);
                Assets.bigFont.drawAlpha(batch, "Play With CPU", playerB.position.x -54, playerB.position.y, 9f, 12f, playerB.timeLeft*0.7f);
            }
            Assets.smallFont.drawAlpha(batch, "More Games", 355 - 5 * 10.5f, 24.0f, 10.5f, 14.0f,0.8f);
            // The best score is centred by digit count, with a small extra offset for each range:
            // up to 19, 20 to 99, and 100 or more.
            if(SaveData.progressLevel>=0) {
                bestText = "" + SaveData.progressLevel;
                if(SaveData.progressLevel>99){
                    Assets.bigFont.drawAlpha(batch, bestText, 240-9*bestText.length()+6.6f, 100.0f, 18.0f, 24.0f, 0.9f);
                }
                else if(SaveData.progressLevel>19){
                    Assets.bigFont.drawAlpha(batch, bestText, 240-9*bestText.length()+7, 100.0f, 18.0f, 24.0f, 0.9f);
                }
                else {
                    Assets.bigFont.drawAlpha(batch, bestText, 240 - 9 * bestText.length() + 5.17f, 100.0f, 18.0f, 24.0f, 0.9f);
                }
                Assets.bigFont.drawAlpha(batch, "Best", 224.85f, 77f, 9f, 12f, 0.9f);
            }

            return;
        }
        // inFlight 1 keeps the tap prompt on screen, faded by holdTime.
        if (match.inFlight == 1) {
            batch.drawAlpha(238.0f, 244.0f, 175.0f, 100.0f, Assets.panel, match.holdTime);
            if (SaveData.launchCount > 3 && SaveData.savedStage < 2 && SaveData.launchCount != 77) {
                batch.drawAlpha(56f, 295f, 118, 50f, Assets.panelSmall, match.holdTime);
            }
            batch.drawAlpha(240f, 130.0f, 148.0f, 2.0f, Assets.bar, match.holdTime);
            Assets.bigFont.drawAlpha(batch, "TAP TO SHOOT", 181.0f, 144.0f, 10.88f, 14.5f, match.holdTime);
            batch.drawAlpha(240f, 158.0f, 148.0f, 2.0f, Assets.bar, match.holdTime);
        }

        scoreText = "" + match.hitCount;

        // Single-player modes put the score and pips on the left half, centred on x 120.
        if (SaveData.gameMode != 1 && SaveData.gameMode != 2) {
            Assets.bigFont.drawAlpha(batch, "" + scoreText, 124 - scoreText.length() * 20 / 2, 284.0f, 20.0f, 28.0f, 1-match.holdTime);
            if (match.remainingHits > 0) {
                for (loopIndex = 0; loopIndex < match.remainingHits; loopIndex++) {
                    if(SaveData.gameMode==3){
                        batch.drawAlpha(240 - 120 - match.remainingHits * 6 + (loopIndex * 12), 254.0f, 10.0f, 12.0f, Assets.pip, 1-match.holdTime);
                    }
                    else{
                        batch.drawAlpha(240 - 120 - match.remainingHits * 6 + (loopIndex * 12), 254.0f, 10.0f, 12.0f, Assets.pip, 1-match.holdTime);
                    }
                }
            } else {
                if(SaveData.gameMode==3){
                    Assets.bigFont.draw(batch, "DONE", 240 - 144, 254.0f, 12.0f, 16.0f);
                }else {
                    Assets.bigFont.draw(batch, "DONE", 240 - 144, 250.0f, 12.0f, 16.0f);
                }
            }

            // Target mode adds a TARGET n caption whose underline is length*11.42 + 20 wide, which
            // is 122.8 for "TARGET 25".
            if(SaveData.gameMode==3){
                scoreText="TARGET "+match.targetHits;
                batch.drawAlpha(114.0f, 240.0f, scoreText.length() * 11.42f + 20.0f, 2.0f, Assets.bar, 1-match.holdTime);
                Assets.bigFont.drawAlpha(batch, "" + scoreText, 120.0f - scoreText.length() * 11.42f / 2.0f, 224.0f, 11.42f, 16.0f,1-match.holdTime);
            }

        } else if (match.mode == 0) {
            Assets.bigFont.drawAlpha(batch, "" + scoreText, 124 - scoreText.length() * 20 / 2, 284.0f, 20.0f, 28.0f, 1-match.holdTime);
            if (match.remainingHits > 0) {
                for (loopIndex = 0; loopIndex < match.remainingHits; loopIndex++) {
                    batch.drawAlpha(240 - 120 - match.remainingHits * 6 + (loopIndex * 12), 250.0f, 10.0f, 12.0f, Assets.pip, 1-match.holdTime);
                }
            } else {
                Assets.bigFont.draw(batch, "DONE", 240 - 144, 250.0f, 12.0f, 16.0f);
            }
        }
        // The wind readout shows only during the player's turn after a kick zone is chosen, and
        // only with SaveData.ballBounce set. The speed keeps one decimal by truncation, so 3.47
        // becomes 3.4. A negative spin shows its magnitude with the icon flipped. The text's x
        // comes from match.spawnSpeed and its alpha from match.jitter.
        if (match.mode == 0 && match.kickZone >= 0 && SaveData.ballBounce) {
            String windText;
            if (match.initialSpin > 0) {
                windText = "WIND  " + (int)(match.initialSpin*10)/10f + "km/h";
                Assets.smallFont.drawAlpha(batch, windText, match.spawnSpeed, 24.0f, 12.f, 16.0f, match.jitter);
                batch.drawAlpha(match.spawnSpeed+54, 24.0f, 12f, 16f, Assets.windIcon, match.jitter);
            } else {
                windText = "WIND  " + (int)(-match.initialSpin*10)/10f + "km/h";
                Assets.smallFont.drawAlpha(batch, windText, match.spawnSpeed, 24.0f, 12.f, 16.0f, match.jitter);
                batch.drawAlpha(match.spawnSpeed+54, 23f, 12f, -16f, Assets.windIcon, match.jitter);

            }
        }
        if (playerA.active == 1) {
            // A touchCount of 1 or 2 adds that many goal icons above the GOAL text, and any other
            // count shows the text alone.
            if (match.touchCount == 1) {
                Assets.bigFont.drawAlpha(batch, "GOAL", playerA.position.x-36f, playerA.position.y, 18, 28, playerA.timeLeft);
                batch.drawAlpha(playerA.position.x - 9f, playerA.position.y + 38, 14, 17, Assets.goalIcon, playerA.timeLeft);
            } else if (match.touchCount == 2) {
                Assets.bigFont.drawAlpha(batch, "GOAL", playerA.position.x-36f, playerA.position.y, 18, 28, playerA.timeLeft);
                batch.drawAlpha(playerA.position.x - 19f, playerA.position.y + 38, 14, 17, Assets.goalIcon, playerA.timeLeft);
                batch.drawAlpha(playerA.position.x + 1f, playerA.position.y + 38, 14, 17, Assets.goalIcon, playerA.timeLeft);
            } else {
                Assets.bigFont.drawAlpha(batch, "GOAL", playerA.position.x-36f, playerA.position.y, 18, 28, playerA.timeLeft);
            }
        }
        // Turn status line: mode 0 is the player's turn, mode 1 the opponent's, and any other
        // value means waiting. It shows when leftLeg is enabled, when the opponent left, or when
        // mode is -1.
        if (SaveData.gameMode == 1 || SaveData.gameMode == 2) {
            if (match.leftLeg.enabled == 1 || SaveData.savedLevel != 0 || match.mode == -1) {
                if (match.mode == 0) {
                    if(SaveData.savedLevel==0){
                        Assets.smallFont.drawAlpha(batch, "Your Turn", 30, 24.0f, 12.0f, 16.0f,0.5f);
                        batch.drawAlpha(114.0f, 235.0f, 88.520004f, 2.0f, Assets.bar,1-match.holdTime);
                        // The coin box shifts 6 units left for each character of the count padded
                        // with two spaces.
                        batch.drawAlpha(122 - ("  " + SaveData.purchaseCount).length() * 6, 219f, 15.0f, 16.0f, Assets.nameBox,0.5f);
                        Assets.bigFont.drawAlpha(batch, "  " + SaveData.purchaseCount, 120 - ("  " + SaveData.purchaseCount).length() * 6, 219f, 12.0f, 16.0f,0.3f);
                    }
                    else {
                        Assets.smallFont.drawAlpha(batch, "Player Left", 30, 24.0f, 12.0f, 16.0f, 0.3f);
                    }
                    if (SaveData.gameMode == 2) {
                        // In NET mode a bar 10 units wide per unit of kickCooldown shows the turn
                        // timer.
                        batch.drawAlpha(78.0f, 8.0f, match.kickCooldown * 10.0f, 4.0f,Assets.overlay, 0.3f);
                    }
                } else if (match.mode == 1) {
                    if(SaveData.gameMode==1) {
                        Assets.smallFont.drawAlpha(batch, "CPU Turn", 30, 24.0f, 12.0f, 16.0f,0.5f);
                    }
                    else if(SaveData.savedLevel!=0){
                        Assets.smallFont.drawAlpha(batch, "Player Left", 30, 24.0f, 12.0f, 16.0f,0.3f);
                    }
                    else {

                        batch.drawAlpha(114.0f, 235.0f, 88.520004f, 2.0f, Assets.bar,1-match.holdTime);
                        batch.drawAlpha(122 - ("  " + match.opponentCoins).length() * 6, 219f, 15.0f, 16.0f, Assets.nameBox,0.5f);
                        Assets.bigFont.drawAlpha(batch, "  " + match.opponentCoins, 120 - ("  " + match.opponentCoins).length() * 6, 219f, 12.0f, 16.0f,0.3f);
                        // During a NET opponent's turn, more than 20 seconds on match.timer brings
                        // up the connection warning; while waiting, more than 10 seconds on
                        // waitTimer does the same.
                        if(match.timer>20f){
                            Assets.smallFont.drawAlpha(batch, "Slow/Bad Connection - You may wait or quit", 50, 26.0f, 10.0f, 12.0f,0.6f);
                        }
                    }
                } else {
                    if(SaveData.savedLevel!=0){
                        Assets.smallFont.drawAlpha(batch, "Player Left", 30, 24.0f, 12.0f, 16.0f,0.3f);
                    }
                    else if(match.waitTimer.totalTime>10.0f){
                        Assets.smallFont.drawAlpha(batch, "Slow/Bad Connection - You may wait or quit", 50, 26.0f, 10.0f, 12.0f,0.6f);
                    }
                    else {
                        Assets.smallFont.drawAlpha(batch, "Wait...", 30, 24.0f, 12.0f, 16.0f,0.3f);
                    }
                }
            }
        }
        // During the opponent's turn their score and pips replace the player's, and playerC shows
        // their GOAL popup.
        if (SaveData.gameMode == 1 || SaveData.gameMode == 2) {
            if (match.mode == 1) {
                Assets.bigFont.drawAlpha(batch, "" + scoreLabel, 124 - scoreLabel.length() * 20 / 2, 284.0f, 20.0f, 28.0f, (1-match.holdTime)*0.7f);
                if (match.hitLimit > 0) {
                    for (loopIndex = 0; loopIndex < match.hitLimit; loopIndex++) {
                        batch.drawAlpha(240 - 120 - match.hitLimit * 6 + (loopIndex * 12), 250.0f, 10.0f, 12.0f, Assets.pip, 1-match.holdTime);
                    }
                } else {
                    Assets.bigFont.draw(batch, "DONE", 240 - 144, 250.0f, 12.0f, 16.0f);
                }
                if (playerC.active == 1) {
                    if (match.touchCount == 1) {
                        Assets.bigFont.drawAlpha(batch, "GOAL", playerC.position.x-36f, playerC.position.y, 18, 28, playerC.timeLeft);
                        batch.drawAlpha(playerC.position.x - 9f, playerC.position.y + 38, 14, 17, Assets.goalIcon, playerC.timeLeft);
                    } else if (match.touchCount == 2) {
                        Assets.bigFont.drawAlpha(batch, "GOAL", playerC.position.x-36f, playerC.position.y, 18, 28, playerC.timeLeft);
                        batch.drawAlpha(playerC.position.x - 19f, playerC.position.y + 38, 14, 17, Assets.goalIcon, playerC.timeLeft);
                        batch.drawAlpha(playerC.position.x + 1f, playerC.position.y + 38, 14, 17, Assets.goalIcon, playerC.timeLeft);
                    } else {
                        Assets.bigFont.drawAlpha(batch, "GOAL", playerC.position.x-36f, playerC.position.y, 18, 28, playerC.timeLeft);
                    }
                }
            }
        }
    }

    /**
     * Drives the result view. Each frame it lowers speedScale to 0, steps the match with no input,
     * and eases renderer.camera back to zoom 1 and y 4, with y dropping 4 units per second.
     * Outside NET mode the first frame only sends message 0. After half a second of idleTime, a
     * touch-down does one of three things: in endless mode it may open the leaderboard or shop, a
     * pending bonus resumes the same match, and any other tap starts a new screen.
     */
    private void updateResult(float deltaTime) {
        match.speedScale -= deltaTime;
        if (match.speedScale < 0f)
            match.speedScale = 0f;
        match.update(deltaTime, 0, 0 , startPos, worldPos);
        Camera2D cam = renderer.camera;
        // Zoom rises by 1 per second until it reaches 1, so from 0.5 it takes half a second.
        if (cam.zoom < 1f  || cam.position.y>4f) {
            cam.zoom += deltaTime;
            if (cam.zoom > 1f) {
                cam.zoom = 1f;
            }
            cam.position.y-=deltaTime*4;
            if(cam.position.y<4f){
                cam.position.y=4f;
            }
        }

        // statsOnly 1 skips the message but still uses up this first frame.
        if(firstFrame == 1 && SaveData.gameMode!=2){
            firstFrame = 0;
            if(Match.statsOnly!=1) {
                MainActivity.messenger.send(0);
            }
            return;
        }

        wind.update(deltaTime);
        // windFlag is cleared before spawning, so each time the flag is set there is exactly one
        // burst.
        if (SaveData.windFlag == 1) {
            SaveData.windFlag = 0;
            wind.spawn(windPoint.set(160, 300), 320,  160, 31, 90, 3);
        }

        touchEvents = game.getInput().getTouchEvents();
        touchCount = touchEvents.size();

        // Touches read before half a second has passed are not acted on.
        if (idleTime < 0.5f) {
            return;
        }

        for (loopIndex = 0; loopIndex < touchCount; loopIndex++) {
            currentTouch = touchEvents.get(loopIndex);
            if (currentTouch.type == Input.TouchEvent.TOUCH_DOWN) {
                touchPos.set(currentTouch.x, currentTouch.y);
                camera.unproject(touchPos);
                // In endless mode the hit areas follow the layout that drawResult chose from
                // showRanks.
                if(SaveData.gameMode == 0) {
                    if (currentTouch.type == Input.TouchEvent.TOUCH_DOWN || currentTouch.type == Input.TouchEvent.TOUCH_DRAGGED) {
                        if (MainActivity.instance.showRanks == 1) {
                            if(Collision.overlaps(rightArrowB, touchPos)) {
                                Assets.playSound(Assets.clickSound);
                                SaveData.pendingRequest = 7;
                                MainActivity.instance.showLeaderboard();
                                return;
                            }
                            else if (Collision.overlaps(leftArrowB, touchPos)) {
                                Assets.playSound(Assets.clickSound);
                                game.setScreen(new ShopScreen(game, 1));
                                return;
                            }
                        } else {
                            if (Collision.overlaps(rightArrowC, touchPos)) {
                                Assets.playSound(Assets.clickSound);
                                SaveData.pendingRequest = 7;
                                MainActivity.instance.showLeaderboard();
                                return;
                            }
                            else if (Collision.overlaps(leftArrowC, touchPos)) {
                                Assets.playSound(Assets.clickSound);
                                game.setScreen(new ShopScreen(game, 1));
                                return;
                            }
                            try {
                                // When signed in, this test does nothing and the tap falls through
                                // to a restart. Otherwise the CHECK YOUR GLOBAL RANK band, x 105
                                // to 388 and y 50 to 90, opens the leaderboard.
                                if (MainActivity.instance.isSignedIn() && MainActivity.instance.account != null) {

                                }
                                else if (touchPos.x > 105 && touchPos.x < 388 && touchPos.y > 50 && touchPos.y < 90) {
                                    Assets.playSound(Assets.clickSound);
                                    SaveData.pendingRequest = 7;
                                    MainActivity.instance.showLeaderboard();
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                if (currentTouch.type != Input.TouchEvent.TOUCH_DOWN && currentTouch.type != Input.TouchEvent.TOUCH_DRAGGED) {
                    return;
                }
                if (touchStarted == 0) {
                    touchStarted = 1;
                }
                // A pending bonus continues this match in place: one kick, ball enabled, speed 2,
                // no side motion, match state 0 and screen state 1.
                if(SaveData.bonusCount!=0){
                    match.kickCount=1;
                    match.ball.enabled=1;
                    match.speed = 2f;
                    match.sideSpeed = 0;
                    match.sideDrift = 0;
                    holdTicks=0;
                    match.state = 0;
                    state = 1;
                    SaveData.bonusCount=0;
                    return;
                }
                // Every other restart builds a fresh screen. After a NET opponent has left,
                // savedLevel is cleared and continued is true, which makes the constructor reset
                // gameMode to 0.
                if (SaveData.gameMode != 2) {
                    game.setScreen(new GameRunner(game, 0, 1, false));
                }
                else if (SaveData.savedLevel == 0) {
                    game.setScreen(new GameRunner(game, 0, 1, false));
                }
                else {
                    SaveData.savedLevel = 0;
                    game.setScreen(new GameRunner(game, 0, 1, true));
                }
            }
        }
    }

    /**
     * Leaves state 3 after a single frame and returns to live play.
     */
    private void updateEnd() {

        state = 1;
    }

    /**
     * Handles taps on the pause overlay. Resume returns to play and restarts the music, restart
     * builds a new screen that keeps the CPU choice, and leave sends message 0 and calls
     * leaveMatch. It also runs in state 5, where the state test skips every button.
     */
    private void updatePaused() {
        touchEvents = game.getInput().getTouchEvents();
        touchCount = touchEvents.size();
        for (loopIndex = 0; loopIndex < touchCount; loopIndex++) {

            currentTouch = touchEvents.get(loopIndex);
            // Only touch-ups are acted on here, and only while paused in state 2.
            if (currentTouch.type == Input.TouchEvent.TOUCH_UP) {
                touchPos.set(currentTouch.x, currentTouch.y);
                camera.unproject(touchPos);
                if (state == 2) {
                    if (Collision.overlaps(resumeButton, touchPos)) {
                        streak = 0;
                        state = 1;
                        if (SaveData.musicOn) {
                            Assets.music.play();
                        }
                        return;
                    } else if (Collision.overlaps(restartButton, touchPos)) {
                        if (useCpu) {
                            game.setScreen(new GameRunner(game, 1, 1, false));
                        } else {
                            game.setScreen(new GameRunner(game, 0, 1, false));
                        }
                        return;
                    } else if (Collision.overlaps(leaveButton, touchPos)) {
                        if (SaveData.musicOn) {
                            Assets.music.play();
                        }
                        MainActivity.messenger.send(0);
                        leaveMatch();
                        return;
                    }
                }
            }
        }
    }





    /**
     * State 0 moves to live play on its first update, so the title shows for at most one frame.
     */
    private void updatePlayWait(float deltaTime) {
        state = 1;
    }

    /**
     * Steps the live match. It sets the music level from hitCount, handles the idle-menu taps
     * while kickZone is -1, and records the touch-down point. It then calls match.update and
     * updates the four popups, and changes in the counters spawn popups. match.state decides the
     * next screen state: 1 goes to 3, 2 pays rewards, saves and goes to 4, and 3 goes to 6.
     */
    private void updatePlay(float deltaTime) {

        touchEvents = game.getInput().getTouchEvents();
        touchCount = touchEvents.size();
        touchState=0;
        dragDirection=0;

        if(match.touchLock==0){
            accumY+=match.ball.velocity.y*deltaTime;
        }
        // Past 2 hits, the music volume follows (hitCount - 2) / 70, so 37 hits gives 0.5, and 72
        // or more holds it at 1.
        if(match.kickZone==-1){
            SaveData.raiseLevelFast(deltaTime);
        }else{
            if(match.hitCount<2){
                SaveData.lowerLevel(deltaTime);
            }
            else{
                SaveData.meterLevel=(match.hitCount-2f)/(72f-2f);
                if(SaveData.meterLevel<=1f){
                    Assets.music.setVolume(SaveData.meterLevel);
                }
                else{
                    SaveData.meterLevel=1f;
                    Assets.music.setVolume(1f);
                }
            }
        }

        for (loopIndex = 0; loopIndex < touchCount; loopIndex++) {
            currentTouch = touchEvents.get(loopIndex);
            if (currentTouch.type == Input.TouchEvent.TOUCH_DOWN) {
                // Idle-menu taps are tested in UI camera space.
                if (match.kickZone == -1) {
                    touchPos.set(currentTouch.x, currentTouch.y);
                    camera.unproject(touchPos);
                    if (Collision.overlaps(infoButton, touchPos)) {
                        Assets.playSound(Assets.clickSound);
                        game.setScreen(new MenuScreen(game));
                        return;
                    }
                    if (Collision.overlaps(achievementButton, touchPos)) {
                        if (SaveData.launchCount>=3 && SaveData.launchCount!=78) {
                            Assets.playSound(Assets.clickSound);
                            Social.showAchievements();
                            return;
                        }
                    }

                    // The top-right corner opens the shop, and taps left of 70 or right of 410 are
                    // ignored.
                    if (touchPos.x > 427 && touchPos.y > 263) {//SHOP BUTTON
                        Assets.playSound(Assets.clickSound);
                        game.setScreen(new ShopScreen(game, 1));
                        return;
                    }
                    else if (touchPos.x < 70 || touchPos.x> 410) {
                        return;
                    }
                    else if(match.ball.velocity.x==0) {
                        // The lower-left band picks target mode. A new target is rolled unless a
                        // saved game exists, in which case its target is restored. Series counts
                        // are cleared.
                        if (touchPos.x < 240 && touchPos.y <= 48) {
                            SaveData.gameMode = 3;
                            if(SaveData.savedScore==0){
                                match.rollTarget();
                            }
                            else{
                                match.targetHits=SaveData.savedScore;
                            }
                            Match.winCount=0;
                            Match.lossCount=0;
                            Assets.playSound(Assets.clickSound);
                            // With a non-zero sum of bonusLives and savedLives and no saved game,
                            // the tap only opens the stats result view, and a full track of 7
                            // fouls restarts at 0. Events are cleared and the method returns
                            // before the match is stepped.
                            if(SaveData.bonusLives+SaveData.savedLives!=0 && SaveData.savedScore==0){
                                Match.statsOnly=1;
                                match.kickZone=1;
                                match.state=2;
                                state=4;
                                if(SaveData.totalFouls>=7){
                                    SaveData.totalFouls=0;
                                }
                                touchEvents.clear();
                                return;
                            }
                            else{
                                // Starting a fresh target game adds one to savedLives and takes
                                // one from totalFouls. If totalFouls would drop below 0 it stays
                                // at 0 and savedStage records that. The result is saved at once.
                                if(SaveData.savedScore==0){
                                    SaveData.savedLives++;
                                    SaveData.totalFouls--;
                                    if(SaveData.totalFouls<0){
                                        SaveData.savedStage=1;
                                        SaveData.totalFouls=0;
                                    }
                                    else{
                                        SaveData.savedStage=0;
                                    }
                                    SaveData.saveSettings(Assets.activity.getFileStore(), SaveData.progressLevel);
                                }
                                else {
                                    // Continuing restores the saved counters and clears the saved
                                    // slot, so the same game is not offered twice.
                                    match.remainingHits = SaveData.savedRemaining;
                                    match.hitCount = SaveData.savedHitCount;
                                    match.tackleCount = SaveData.savedTouches;
                                    SaveData.savedScore=0;
                                    SaveData.savedRemaining=0;
                                    SaveData.savedHitCount=0;
                                    SaveData.savedTouches=0;
                                    Social.toast("Game Continued...");
                                }
                            }
                        }
                        else if (touchPos.x >= 240 && touchPos.y <= 48) {
                            Assets.playSound(Assets.clickSound);
                            try {
                                Social.showLeaderboards();
                            }catch(Exception e){
                            }
                            touchEvents.clear();
                            return;
                        }
                        else {
                            SaveData.gameMode = 0;
                            match.remainingHits=10;
                        }
                    }

                }
                // A touch-down is passed on as touchState 1. Its point, in renderer camera space,
                // becomes startPos and the reference for a later release, and accumY starts again
                // from 0.
                if (currentTouch.type == Input.TouchEvent.TOUCH_DOWN) {
                    touchState = 1;
                    touchPos.set(currentTouch.x, currentTouch.y);
                    renderer.camera.unproject(touchPos);
                    startPos.set(touchPos);
                    lastTouchX = touchPos.x;
                    lastTouchY = touchPos.y;
                    accumY = 0;
                } else if (currentTouch.type == Input.TouchEvent.TOUCH_UP) {
                    touchPos.set(currentTouch.x, currentTouch.y);
                    renderer.camera.unproject(touchPos);
                    releaseX = touchPos.x;
                    releaseY = touchPos.y-accumY;
                    if (releaseX - lastTouchX > 0.5f || lastTouchX - releaseX > 0.5f || lastTouchY - releaseY > 0.5f || releaseY - lastTouchY > 0.5f) {
                        // classify the drag by its dominant axis
                        if (lastTouchY - releaseY > 0) {
                            dragDirection = 4;
                            dragDistance = lastTouchY - releaseY;
                        } else {
                            dragDirection = 3;
                            dragDistance = releaseY - lastTouchY;
                        }
                        if (lastTouchX - releaseX > 0) {
                            if(lastTouchX - releaseX>dragDistance){
                                dragDirection = 5;
                            }
                        } else {
                            if(releaseX - lastTouchX>dragDistance)
                                dragDirection = 6;
                        }
                        touchState = dragDirection;
                    } else {
                        touchState = -1;
                    }
                    touchPos.set(lastTouchX, lastTouchY);
                } else if (currentTouch.type == Input.TouchEvent.TOUCH_DRAGGED) {
                    worldPos.set(currentTouch.x, currentTouch.y);
                    renderer.camera.unproject(worldPos);
                    touchState = 2;
                }
            }
        }

        // The match is stepped once per frame with that frame's last gesture code.
        match.update(deltaTime, 0, touchState, startPos, worldPos);
        playerC.update(deltaTime);
        playerA.update(deltaTime);
        playerB.update(deltaTime);
        playerD.update(deltaTime);
        // A rise of n in opponentHits shows "+n" at (380, 50) through playerC; storing lastOpp
        // stops it repeating.
        if (match.opponentHits != lastOpp) {
            deltaTextB = "+" + (match.opponentHits-lastOpp);
            playerC.launch(new Vec2(380.0f, 50.0f), 2);
            lastOpp = match.opponentHits;
            scoreLabel = ""+lastOpp;
        }
        // Same for hitCount, through playerA at (380, 150).
        if(match.hitCount!=lastCount){
            deltaTextA = "+" + (match.hitCount-lastCount);
            playerA.launch(new Vec2(380.0f, 150.0f), 2);
            lastCount = match.hitCount;
            scoreText = "" + lastCount;
            // roundIndex rises by one per finished game up to 3, so this notification fires at
            // most once per three games, when passing 10 hits.
            if(match.hitCount>10 && SaveData.roundIndex==3){
                SaveData.roundIndex=0;
                SaveData.soundSettingOn=Boolean.TRUE;
                MainActivity.instance.notifyMilestone();
            }
        }

        if(match.state==1){
            state = 3;
        }
        if(match.state==2){

            SaveData.bonusCount=0;
            if(SaveData.roundIndex<3) {
                SaveData.roundIndex++;
            }
            // Two confetti bursts at match end, one at each side of the pitch.
            match.leftConfetti.burst(new Vec2(1,1),5,12,30,45.0f);
            match.rightConfetti.burst(new Vec2(11,1),5,12,30,90.0f);
            // newBest needs at least 3 hits and more than progressLevel; here the win sound plays
            // only for scores under 10.
            if(lastCount>SaveData.progressLevel || lastCount>150) {
                if(lastCount>=3 && lastCount>SaveData.progressLevel) {
                    newBest = 1;
                    if(lastCount<10) {
                        Assets.playSound(Assets.winSound);
                    }
                }
            }

            // Endless games and won target games pay coins: 50 per full 15 hits, multiplied by
            // 2*(hits/30) once that is positive, with a floor of 20 from 10 hits. For example, 12
            // hits gives 20, 29 gives 50, 45 gives 150*2 = 300 and 60 gives 200*4 = 800.
            if(SaveData.gameMode==0 || (SaveData.gameMode==3 && match.lastKind==1)){
                match.serveCount = (lastCount / 15)*50;
                if (2*(lastCount / 30) > 0) {
                    match.serveCount*=2*(lastCount / 30);
                }
                if (match.serveCount == 0 && lastCount >= 10) {
                    match.serveCount = 20;
                }
                SaveData.purchaseCount += match.serveCount;//TOTAL COIN INCREASING
                if (match.serveCount > 0) {
                    message = "" + match.serveCount + " COINS WON";
                    messageTime = 1.0f;
                    Assets.playSound(Assets.winSound);
                }
            }
            else if(SaveData.gameMode==2){
                if(match.lastKind==1 && SaveData.savedLevel==0){
                    match.serveCount=50;
                    SaveData.purchaseCount+=match.serveCount;//TOTAL COIN INCREASING
                    message = "" + match.serveCount + " COINS WON";
                    messageTime = 1.0f;
                    Assets.playSound(Assets.winSound);
                }
                else if(match.lastKind==0) {
                    match.serveCount=0;
                    SaveData.purchaseCount-=50;
                    if(SaveData.purchaseCount<0){
                        SaveData.purchaseCount=0;
                        message = "YOU GOT NO COIN";
                    }
                    else{
                        message = "50 COINS LOST";
                    }
                    messageTime = 1.0f;
                }
            }
            // Progress is saved with this game's count before the high-score check.
            SaveData.saveSettings(Assets.activity.getFileStore(), lastCount);
            // meterRate falls by one per finished game and never goes below 0.
            SaveData.meterRate--;
            if(SaveData.meterRate<0){
                SaveData.meterRate=0;
            }

            // A new high score is stored and submitted.
            if (lastCount > SaveData.highScore) {
                SaveData.highScore = lastCount;
                SaveData.soundSettingOn = Boolean.TRUE;
                MainActivity.instance.submitHighScore();
            }
            SaveData.checkAchievements(Assets.activity.getFileStore());
            // idleTime restarts here, so updateResult ignores taps for the first half second of the
            // result screen.
            state = 4;
            idleTime = 0f;
            SaveData.stepCount++;
        }
        // Match state 3 leads to the result view with no rewards paid or settings saved here.
        if(match.state==3){
            state = 6;
        }
        return;
    }

    @Override
    public void onBackPressed() {
        leavePending=1;
    }

    @Override
    public void onDispose() {
    }

    @Override
    public void onPause() {
        if (state == 1) {
            state = 2;
        }
    }

    @Override
    public void render(float deltaTime) {
        try {
            gl = glGraphics.getGL();
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            renderer.updateOffset(deltaTime);
            camera.apply();
            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            batch.begin(Assets.atlas);
            // The draw and update switches pair the states differently. State 0 draws drawTitle
            // while updatePlayWait moves it straight to 1. State 1 draws drawPlay while
            // updatePlay runs the live match. States 4 and 6 draw drawResult while updateResult
            // reads taps on the result screen. States 2 and 5 draw drawEmpty while updatePaused
            // handles the paused buttons. State 3 draws drawScoreText for a single frame before
            // updateEnd returns to 1.
            switch (state) {
                case 0:
                    drawTitle(deltaTime);
                    break;
                case 6:
                case 4:
                    drawResult();
                    break;
                case 1:
                    drawPlay();
                    break;
                case 5:
                case 2:
                    drawEmpty();
                    break;
                case 3:

                    drawScoreText();
                    break;
            }
            // While faderA is active, a full-screen bar is drawn with its alpha.
            if(faderA.active != 0){
                batch.drawAlpha(240f,160f, 490, 326f, Assets.bar, faderA.alpha);
            }
            // The message is centred with 30-unit glyphs at x = 250 - length*15, so "300 COINS
            // WON", at 13 characters, starts at 55.
            if(messageTime >0) {
                batch.drawAlpha(240f,160f, 490.0f, 326.0f, Assets.overlay, messageTime);
                Assets.bigFont.drawAlpha(batch, message, 250-message.length()*15, 160.0f, 30.0f, 50.0f, messageTime);
            }
            batch.end();
            GLES10.glDisable(GLES10.GL_BLEND);
        } catch(Exception e) { }
    }

    @Override
    public void onResume() {
        if (state == 2) {
            state = 1;
        }
    }

    @Override
    public void update(float deltaTime) {
        // A set exitRequested replaces the screen before anything else runs.
        if(exitRequested==1){
            game.setScreen(new GameRunner(game, 0, 1, false));
            return;
        }

        faderA.update(deltaTime);
        faderB.update(deltaTime);
        faderC.update(deltaTime);

        pointer.update(deltaTime);
        // Going from 1 down to 0.9 takes one second, then the direction flips.
        pulseScale += deltaTime * pulseDir * 0.1f;
        if (pulseScale < 0.9f) {
            pulseScale = 0.9f;
            pulseDir = 1f;
        } else if (pulseScale > 1f) {
            pulseScale = 1f;
            pulseDir = -1f;
        }

        if (messageTime > 0f) {
            messageTime -= deltaTime * 0.3f;
            if (messageTime < 0f) {
                messageTime = 0f;
            }
        }

        shakeOffset += deltaTime * shakeDir * 10.0f;
        if (shakeOffset < -20.0f) {
            shakeOffset = -20.0f;
            shakeDir = 1f;
        } else if (shakeOffset > 20.0f) {
            shakeOffset = 20.0f;
            shakeDir = -1f;
        }

        if (SaveData.musicOn) {
            // Except in state 4, the level drops below 3 hits and rises from 3 on; state 4 uses
            // the capped rise.
            if (state != 4) {
                if (match.hitCount < 3) {
                    SaveData.lowerLevel(deltaTime);
                } else {
                    SaveData.raiseLevel(deltaTime);
                }
            } else {
                SaveData.raiseLevelCapped(deltaTime);
            }
        }

        // The step is capped at 0.017 seconds, about one 60 Hz frame, so slow frames slow the
        // match down rather than make it jump; idleTime counts the same capped time.
        if (deltaTime > 0.017f) {
            deltaTime = 0.017f;
        }
        // Any exception thrown during the step is dropped and ends this frame's update early. If
        // that happens, leavePending waits for a later frame.
        try {
            idleTime += deltaTime;
            switch (state) {
                case 0:
                    updatePlayWait(deltaTime);
                    break;
                case 1:
                    updatePlay(deltaTime);
                    break;
                case 4:
                case 6:
                    updateResult(deltaTime);
                    break;
                case 5:
                case 2:
                    updatePaused();
                    break;
                case 3:
                    updateEnd();
                    break;
            }
            // onBackPressed sets leavePending, so leaveMatch runs once on the next update, after
            // that frame's state step.
            if(leavePending == 1){
                leavePending=0;
                leaveMatch();
            }
        } catch(Exception e) { }
    }
    /**
     * Leaves the current context. From the idle menu (kickZone -1) it cleans up, stops the music,
     * clears the series counts, saves and finishes the activity. In a match it restores full music
     * volume, leaves any NET room, stores an unfinished target game, resets shared state and opens
     * a fresh endless screen.
     */
    public void leaveMatch(){
        if(match.kickZone==-1){
            MainActivity.instance.cleanUp();
            if (SaveData.musicOn && Assets.music.isPlaying()) {
                Assets.music.stop();
            }
            Match.winCount=0;
            Match.lossCount=0;
            SaveData.saveSettings(Assets.activity.getFileStore(), SaveData.progressLevel);
            Assets.activity.finish();
        }
        else{
            Assets.music.setVolume(1f);
            if(SaveData.gameMode == 2) {
                // Leaving a NET game early keeps this screen. That is, before it ends, before any
                // reply arrives on waitTimer and within 20 seconds of timer. The outcome is
                // recorded through setOutcome(0, 1) and savedLevel is set to 3.
                if (match.state != 2 && match.waitTimer.received==0 && match.timer <=20) {
                    match.setOutcome(0, 1);
                    SaveData.savedLevel=3;
                    MainActivity.instance.leaveRoom();
                    return;
                }
                MainActivity.instance.leaveRoom();
                // After leaving the room, Match.queuedMode is set to -1.
                Match.queuedMode = -1;
            }
            // An unfinished mode-3 game is stored so that updatePlay can offer to continue it.
            if(SaveData.gameMode == 3) {
                if (match.state != 2) {
                    SaveData.savedRemaining = match.remainingHits;
                    SaveData.savedHitCount = match.hitCount;
                    SaveData.savedTouches = match.tackleCount;
                    SaveData.saveGame(Assets.activity.getFileStore(), 0, match.targetHits, SaveData.savedLives, 0);
                    Social.toast("Game Saved");
                }
            }
            SaveData.bonusCount=0;
            // Static references are dropped before the new screen is built, and state 5 makes any
            // further frame of this screen draw blank.
            GameRunner.instance = null;
            state = 5;
            // Settings are saved with this game's count before gameMode and savedLevel are reset.
            SaveData.saveSettings(Assets.activity.getFileStore(), lastCount);
            currentMatch = null;
            SaveData.gameMode=0;
            SaveData.savedLevel=0;
            // continued is true, which makes the constructor set gameMode to 0 again.
            game.setScreen(new GameRunner(game, 0, 1, true));
        }
    }
}
