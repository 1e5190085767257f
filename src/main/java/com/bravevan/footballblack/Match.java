/*
 * Runs one football kicking match: the constructor sets the kick budgets, wind and (in gameMode 3)
 * a hit target from SaveData, and update advances the match one frame at a time. Each frame update
 * sweeps the aim, moves the legs and ball, starts a kick only from the ball's resting spot, and
 * bounces the ball off the crossbar. When the ball stops away from that spot, update respawns it,
 * lowers the bar after a miss and may pass the turn between the player (mode 0) and the opponent
 * (mode 1). registerTouch credits a hit once the ball passes x 8.7. settleOutcome and setOutcome
 * end the match by setting state to 2. The static fields are shared by every Match instance.
 */
package com.bravevan.footballblack;

import app.progress.Goal;
import app.progress.Particle;
import app.progress.Pitch;
import app.progress.SaveData;
import app.progress.Social;
import math.Rect;
import math.Vec2;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Match {

    /**
     * Checked once in the constructor: a value of 1 is cleared, and the whistle plays unless the
     * match opens with a serve.
     */
    static int soundQueued;
    public static float windX;
    public static float windY;
    public static float windZ;
    /**
     * Series tallies shared by all matches. settleOutcome adds to them and a draw adds to both.
     * setOutcome overwrites them with 0 and 2, or 2 and 0.
     */
    public static int winCount;
    public static int lossCount;
    public static final Vec2 GRAVITY = new Vec2(0.0f, -4.6f);
    /**
     * A mode handed in from outside while a match waits in mode -1. update copies it into mode and
     * puts it back to -1, so each queued value is used only once.
     */
    public static int queuedMode = -1;

    /**
     * Player's scored hits. registerTouch raises it only for non-serve kicks, and the end checks
     * compare it with opponentHits, targetHits and progressLevel.
     */
    public int hitCount;
    float chargeTime;
    /**
     * Result of crossbar.checkHit for this frame; 1, 2 and 3 each select a different bounce call
     * on the ball.
     */
    int contactState;
    /**
     * The player's launch velocity: 25 units along swingAngle.
     */
    float velX;
    float velY;
    /**
     * Snapshot of the swing phase and crossbar values, taken at the player's kick in gameMode 2
     * just before the state is sent.
     */
    float prevSwingAngle;
    float prevSwingDir;
    float prevSwingPeriod;
    float prevReach;
    float prevBaseAngle;
    float prevBaseY;
    /**
     * Launch velocity the opponent uses in gameMode 2 in place of the swing-based velocity.
     */
    float launchX;
    float launchY;
    /**
     * Copied back when resetFlag fires: restSwingAngle into swingPhase, restSwingDir into
     * swingPhaseDir, restBaseAngle into crossbar.postX, restBaseY into crossbar.barY and restReach
     * into crossbar.position.x.
     */
    float restSwingAngle;
    float restSwingDir;
    float restSwingPeriod;
    /**
     * Hit target for gameMode 3, set by rollTarget; settleOutcome ends the match once hitCount
     * reaches it.
     */
    int targetHits;
    float restReach;
    float restBaseAngle;
    float restBaseY;
    public String[] labels = new String[5];

    float minSwing = -1.0f;
    float maxSwing = -1.0f;
    /**
     * Aim angle in degrees, swept back and forth between 0 and 90 at maxAngle degrees per second.
     * The player's kick direction comes from it.
     */
    float swingAngle = 0.0f;
    float swingDir = 1.0f;
    /**
     * Oscillates between 0 and 4 at a rate set by swingPeriod. Once the bar starts moving, it
     * becomes the crossbar's postX.
     */
    float swingPhase = 0.0f;
    float swingPhaseDir = 1.0f;
    /**
     * -1 is a sentinel: swingPhase stops advancing and the crossbar is not moved by it.
     */
    float swingPeriod = -1.0f;

    public final Dropper dropper = new Dropper(1.0f, 4.6f);
    public final Goal goal = new Goal(1.0f, 4.6f);
    /**
     * Set to mode 0 at x 1.75 when a kick starts, and back to mode 1 at x 0.9 when the ball
     * respawns.
     */
    public final PlayerEntity leftLeg = new PlayerEntity(0.9f, 2.63f, 0);
    public final PlayerEntity rightLeg = new PlayerEntity(9.9f, 2.63f, 1);
    /**
     * Built at 1.95, 1.4, the same literals update compares against to decide that the ball is
     * resting and a kick may start.
     */
    public final Ball ball = new Ball(1.95f, 1.4f);
    public final Banner banner = new Banner();
    public final Crossbar crossbar = new Crossbar(6.0f, 0.5f, 0.5f);
    /**
     * Started in order by the phase sequence at the end of update: left first, then right once the
     * left one has run for 0.2.
     */
    Spray leftRope = new Spray(0.0f, 0.0f, 0, 1.5f, 6.0f, 6.0f);
    Spray rightRope = new Spray(0.0f, 0.0f, 0, 1.5f, 6.0f, 6.0f);
    /**
     * Burst at the end of a gameMode 3 match when totalFouls is at least 7.
     */
    Confetti leftConfetti = new Confetti(0.0f, 0.0f);
    Confetti rightConfetti = new Confetti(0.0f, 0.0f);
    public final Pitch pitch = new Pitch(11.5f, 4.6f);

    /**
     * Player's kick budget: 10, or 3 in gameMode 2. Each non-serve kick takes one, and scoring
     * streaks add some back.
     */
    int remainingHits;
    /**
     * Phase 1 resets both ropes and moves to 2. It goes back to 0 once the right rope is active
     * with zero lifeTime.
     */
    int phase;
    /**
     * Player's streak of scored kicks. The respawn code clears it when the kick scored nothing.
     */
    int consecutiveHits;
    /**
     * Hits granted back by the last scored touch: 0, 1 or 2, plus 1 when the budget had reached 0.
     */
    int touchCount;
    float speedScale;
    /**
     * Counts up during the opponent's turn in gameMode 2 and is cleared at each change of turn.
     */
    float timer;
    /**
     * 0 means untouched. 1 means the ball hit the crossbar or is moving straight up or down. 2
     * means a touch was scored. Values 1 and 2 decide the time boost and whether a kick request
     * cancels the ball.
     */
    int touchState;
    /**
     * Set to 1 when a touch is credited so the same flight is not counted twice. Cleared when the
     * ball respawns.
     */
    int pendingTouch;
    int passCount;
    int spareCount;
    int kickCount;
    int missCount;
    int tackleCount;
    int stealCount;
    float dribbleRate;
    /**
     * Crossbar height offset. It rises by 0.2 per scored hit up to 0.7 and falls after a player's
     * miss down to -0.3. The bar is placed at baseHeight + 4.5 - postX.
     */
    float baseHeight;
    int shotCount;
    int stage;
    int lastStage;
    int pendingGoal;
    /**
     * Started and at once stopped here. update restarts it with zero arguments whenever it is not
     * running, and stops it once mode is no longer -1.
     */
    public final Blinker waitTimer;
    int resetFlag;
    /**
     * Set to 0, 1 or 3 just before each session.sendState call in gameMode 2.
     */
    int soundCue;
    int bounceCount;
    int wallHits;
    int foulCount;
    int dropCount;
    int spinCount;
    /**
     * Cleared at each kick and each cancellation. When it is 1 during the opponent's turn in
     * gameMode 2, it triggers the cancel path without a kick request.
     */
    int lastAirState;
    int firstFrame;
    /**
     * Counts down only while kickWindow is 1 and play is running, and is clamped at 0. In gameMode
     * 2, reaching exactly 0 fires the player's kick.
     */
    float kickCooldown;
    int kickWindow;
    /**
     * Both are reset to 10 at each change of turn in gameMode 2.
     */
    float cooldownA;
    float cooldownB;
    float slowFactor;
    public final BounceEffect bounceEffect;
    /**
     * 1 during a serve kick. Such a kick costs no budget and scores no hit, though a touch still
     * extends the streak. Cleared at respawn.
     */
    int inFlight;
    int bounceLimit;
    int lastTouch;
    int hold;
    int throwCounter;
    float sideSpeed;
    float sideDrift;
    int maxHits;
    int hitsMultiplier;
    int holdCount;
    int goalFlag;
    int cycleCount;
    int fieldSide;
    float reach;
    int lastDelta;
    int waitCount;
    int lastShot;
    float heat;
    float cooling;
    int serveCount;
    int ballBounce;
    public final Random random;
    /**
     * Only in debug mode for non-serve matches: a random value in (-4, 4), with a coin flip
     * picking the sign.
     */
    float initialSpin;
    float initialSwing;
    /**
     * -1 means a serve is still pending. Otherwise it is hitCount / 2, or opponentHits / 2 on the
     * opponent's turn, and higher values unlock a moving bar and a faster sweep.
     */
    int kickZone;
    /**
     * Set to 1 while a serve is pending; drains toward 0 with delta while a serve kick is in
     * flight.
     */
    float holdTime;
    float spawnSpeed;
    float spawnRange;
    float sinkSpeed;
    float jitter;
    Vec2 offset;
    Rect hitBox;
    public final List<Object> pendingObjects;
    public List<Object> activeObjects;
    /**
     * Opponent's kick budget: 10, or 3 in gameMode 2. It uses the same streak bonus rules as
     * remainingHits.
     */
    int hitLimit;
    int opponentHits;
    int opponentStreak;
    int missStreak;
    /**
     * Outcome code, -1 until the end: 0 when the other side is ahead, 1 when the player side is
     * ahead, 2 for a tie in gameModes 1 and 2.
     */
    int lastKind;
    /**
     * 0 is the player's turn and 1 the opponent's. -1 (gameMode 2 only) halts the simulation until
     * queuedMode arrives.
     */
    int mode;
    float accum;
    int frameCounter;
    /**
     * Charge time in seconds after which the opponent kicks in gameMode 1. It is drawn from [1, 2)
     * here and from [1, 2.5) at each change of turn.
     */
    float nextKickAt;
    /**
     * Holds 60 particles. The constructor uses index as its fill counter and leaves it at 60.
     */
    Particle[] points;
    int index;
    int nextSide;
    int side;
    int flag;
    float scale;
    public final List<Object> hitsLog;
    public final List<Object> eventLog;
    public final Vec2 tmpVector;
    public final MatchListener host;
    public float elapsed;
    /**
     * 0 while playing, 2 once ended. Every end path checks for 2 first so that it runs only once.
     */
    public int state;
    int direction;
    int lastDir;
    int lastMode;
    float offsetDrift;
    int bodyCount;
    int prevCount;
    int frozen;
    Rect ballBody;
    /**
     * Sweep rate of swingAngle in degrees per second. At 90, a full pass from 0 to 90 takes one
     * second.
     */
    float maxAngle;
    int ballSkin;
    int opponentCoins;
    static int statsOnly;
    int touchLock;
    float speed;

    public interface MatchListener {
    }

    /**
     * In gameMode 2 both sides get 3 hits instead of 10, and mode starts at -1, so update waits
     * for queuedMode before simulating anything.
     */
    public Match(MatchListener host, Boolean serve) {
        // Resets the Pitch's static scale every time a match is built.
        Pitch.scaleX = 1.0f;
        Pitch.scaleY = 4.0f;
        this.remainingHits = 10;
        if (SaveData.gameMode == 2) {
            this.remainingHits = 3;
        }
        this.phase = 0;
        this.consecutiveHits = 0;
        this.touchCount = 0;
        this.speedScale = 1.0f;
        this.timer = 0.0f;
        this.touchState = 0;
        this.passCount = 0;
        this.pendingTouch = 0;
        this.spareCount = 0;
        this.kickCount = 0;
        this.missCount = 0;
        this.tackleCount = 0;
        this.stealCount = 0;
        this.dribbleRate = 0.0f;
        this.baseHeight = 0.0f;
        this.shotCount = 0;
        this.stage = 1;
        this.lastStage = 1;
        this.pendingGoal = 0;
        this.waitTimer = new Blinker(0.0f, 0.0f);
        // Stopped straight away, so it does not run until update restarts it.
        this.waitTimer.start(4.0f, 3.0f, 3.7f, 1.0f, 1.0f, 0);
        this.waitTimer.stop();
        this.resetFlag = 0;
        this.soundCue = 0;
        this.bounceCount = 0;
        this.wallHits = 0;
        this.foulCount = 0;
        this.dropCount = 0;
        this.spinCount = 0;
        this.lastAirState = 0;
        this.firstFrame = 0;
        // With delta in seconds, this is about 10 s before the gameMode 2 auto-kick. The ball's
        // 1.2× or 1.9× boost shortens it.
        this.kickCooldown = 10.0f;
        this.kickWindow = 0;
        this.cooldownA = 10.0f;
        this.cooldownB = 10.0f;
        this.slowFactor = 0.0f;
        this.bounceEffect = new BounceEffect(0.0f, 0.0f);
        this.inFlight = 0;
        this.bounceLimit = 0;
        this.lastTouch = 0;
        this.hold = 0;
        this.throwCounter = 0;
        this.sideSpeed = 0.0f;
        this.sideDrift = 0.0f;
        this.maxHits = 10;
        this.hitsMultiplier = 1;
        this.holdCount = 0;
        this.goalFlag = 0;
        this.cycleCount = 0;
        this.fieldSide = 0;
        this.reach = 2.5f;
        this.lastDelta = 0;
        this.waitCount = 0;
        this.lastShot = 0;
        this.heat = 0.0f;
        this.cooling = 0.0f;
        this.serveCount = 0;
        this.ballBounce = 0;
        this.random = new Random();
        this.initialSpin = 0.0f;
        this.initialSwing = -1.0f;
        // A totalFouls count of 7 or more from an earlier match is zeroed and saved before the
        // target is rolled from totalWins.
        if (SaveData.gameMode == 3 && SaveData.savedLevel == 0) {
            if (SaveData.totalFouls >= 7) {
                SaveData.totalFouls = 0;
                SaveData.saveSettings(Assets.activity.getFileStore(), SaveData.progressLevel);
            }
            rollTarget();
        }
        // A serve match opens with kickZone -1. Its first kick then becomes the fixed serve launch
        // instead of a swing-aimed shot.
        if (serve) {
            this.kickZone = -1;
            this.holdTime = 1.0f;
        } else {
            this.holdTime = 0.0f;
            this.kickZone = 0;
            if (SaveData.debugMode) {
                if (this.random.nextFloat() > 0.5f) {
                    this.initialSpin = this.random.nextFloat() * 4.0f;
                } else {
                    this.initialSpin = this.random.nextFloat() * (-4.0f);
                }
            }
            // Each non-serve gameMode 3 start at level 0 counts a draw and takes one foul. For
            // example, totalFouls 0 becomes -1, which is clamped to 0 with savedStage 1, and
            // settleOutcome later reads that savedStage.
            if (SaveData.gameMode == 3 && SaveData.savedLevel == 0) {
                SaveData.totalDraws++;
                SaveData.totalFouls--;
                if (SaveData.totalFouls < 0) {
                    SaveData.savedStage = 1;
                    SaveData.totalFouls = 0;
                } else {
                    SaveData.savedStage = 0;
                }
                SaveData.saveSettings(Assets.activity.getFileStore(), SaveData.progressLevel);
            }
        }
        this.spawnSpeed = 240.0f;
        this.spawnRange = 24.0f;
        this.sinkSpeed = 300.0f;
        this.jitter = 0.0f;
        this.offset = new Vec2(0.0f, 0.0f);
        this.hitBox = new Rect(5.2f, 3.2f, 1.6f, 1.6f);
        this.pendingObjects = new ArrayList<>();
        this.activeObjects = new ArrayList<>();
        this.hitLimit = 10;
        if (SaveData.gameMode == 2) {
            this.hitLimit = 3;
        }
        this.opponentHits = 0;
        this.opponentStreak = 0;
        this.missStreak = 0;
        this.lastKind = -1;
        this.mode = 0;
        // gameMode 2 waits for queuedMode before any entity moves.
        if (SaveData.gameMode == 2) {
            this.mode = -1;
        }
        this.accum = 0.0f;
        this.frameCounter = 0;
        // Gives the first opponent kick a charge time in [1, 2) seconds.
        this.nextKickAt = this.random.nextFloat() + 1.0f;
        this.heat = 0.0f;
        // Each wind axis is random in [0, 0.5) unless firstGoalPending is set. In that case it is
        // fixed at 0, 0 and 0.2. registerTouch clears firstGoalPending on the first scored hit, so
        // later matches get random wind.
        if (!SaveData.firstGoalPending) {
            windX = this.random.nextFloat() * 0.5f;
            windY = this.random.nextFloat() * 0.5f;
            windZ = this.random.nextFloat() * 0.5f;
        } else {
            windX = 0.0f;
            windY = 0.0f;
            windZ = 0.2f;
        }
        this.points = new Particle[60];
        this.index = 0;
        while (this.index < 60) {
            this.points[this.index] = new Particle(0.0f, 0.0f);
            this.index++;
        }
        this.nextSide = 1;
        this.side = 0;
        this.flag = 0;
        this.scale = 0.5f;
        this.hitsLog = new ArrayList<>();
        this.eventLog = new ArrayList<>();
        this.tmpVector = new Vec2(0.0f, 0.0f);
        this.host = host;
        this.elapsed = 0.0f;
        this.state = 0;
        this.direction = 1;
        this.lastDir = 0;
        this.lastMode = 0;
        this.offsetDrift = 0.0f;
        this.bodyCount = 0;
        this.prevCount = 0;
        this.frozen = 0;
        // The whistle is skipped on a serve because the serve kick plays its own whistle.
        if (soundQueued == 1) {
            soundQueued = 0;
            if (this.kickZone != -1) {
                Assets.playAt(Assets.whistleSound, 0.3f);
            }
        }
        this.ballBody = new Rect(0.5f, 0.5f, 2.4f, 4.0f);
        // Clearing score matters because update skips the whole simulation in gameMode 2 while
        // score is 1 to 3.
        SaveData.score = 0;
        if (this.kickZone != -1) {
            // Places the crossbar at x in [5.5, 7.5), keeps postX and sets the height to
            // baseHeight + 4.5 - postX.
            this.crossbar.reset(5.5f + this.random.nextFloat() * 2.0f, this.crossbar.postX, this.baseHeight + 4.5f - this.crossbar.postX);
        }
        this.maxAngle = 90.0f;
        statsOnly = 0;
    }

    /**
     * Called by update at each respawn, and returns at once if the match has already ended. Each
     * gameMode has its own end test. Each ending branch switches the music: meterLevel above 0.7
     * mutes it, and anything else turns it to full volume, with the level stored.
     */
    private void settleOutcome() {
        if (this.state == 2) {
            return;
        }
        // In gameMode 0 the match ends when no hits remain. The louder end sound and the win
        // sound need more than progressLevel hits and at least 30.
        if (SaveData.gameMode == 0) {
            if (this.remainingHits > 0) {
                return;
            }
            this.state = 2;
            if (SaveData.meterLevel > 0.7f) {
                SaveData.meterLevel = 0.0f;
                Assets.music.setVolume(0.0f);
            } else {
                SaveData.meterLevel = 1.0f;
                Assets.music.setVolume(1.0f);
            }
            if (this.hitCount <= SaveData.progressLevel || this.hitCount < 30) {
                Assets.playAt(Assets.endSound, 0.2f);
                return;
            }
            // The louder end sound, then the shared win sound below.
            Assets.playAt(Assets.endSound, 0.3f);
        } else if (SaveData.gameMode == 1 || SaveData.gameMode == 2) {
            // Play goes on while either side has kicks left, unless the side that has run out
            // already trails. For example, remainingHits 0, hitLimit 2, opponentHits 5 and
            // hitCount 3 ends the match; the same counts with hitCount 6 keep it going.
            if ((this.remainingHits > 0 || this.hitLimit > 0) && ((this.remainingHits > 0 || this.opponentHits <= this.hitCount) && (this.hitLimit > 0 || this.hitCount <= this.opponentHits))) {
                return;
            }
            this.state = 2;
            if (SaveData.meterLevel > 0.7f) {
                SaveData.meterLevel = 0.0f;
                Assets.music.setVolume(0.0f);
            } else {
                SaveData.meterLevel = 1.0f;
                Assets.music.setVolume(1.0f);
            }
            // Opponent ahead adds to winCount with lastKind 0. Player ahead adds to lossCount with
            // lastKind 1. A tie adds to both with lastKind 2.
            if (this.opponentHits > this.hitCount) {
                this.lastKind = 0;
                winCount++;
            } else if (this.opponentHits < this.hitCount) {
                this.lastKind = 1;
                lossCount++;
            } else if (this.opponentHits == this.hitCount) {
                this.lastKind = 2;
                winCount++;
                lossCount++;
            }
            Assets.playAt(Assets.endSound, 0.3f);
            // The win sound plays only when lossCount is above winCount and either 3 games are
            // done or the gap is 2. For example, win 0 and loss 2 plays it, and win 1 and loss 1
            // does not.
            if ((winCount + lossCount < 3 && winCount - lossCount != -2 && winCount - lossCount != 2) || lossCount <= winCount) {
                return;
            }
        } else {
            // Ends when hits run out or hitCount reaches targetHits. The saved game is cleared
            // before scoring; savedLives, the count of target games started, stays.
            if (this.remainingHits > 0 && this.hitCount < this.targetHits) {
                return;
            }
            this.state = 2;
            SaveData.saveGame(Assets.activity.getFileStore(), 0, 0, SaveData.savedLives, 0);
            if (SaveData.meterLevel > 0.7f) {
                SaveData.meterLevel = 0.0f;
                Assets.music.setVolume(0.0f);
            } else {
                SaveData.meterLevel = 1.0f;
                Assets.music.setVolume(1.0f);
            }
            // Missing the target cuts totalWins by 30% in integer steps. For example, 20 becomes
            // 20 - 6 = 14.
            if (this.targetHits > this.hitCount) {
                this.lastKind = 0;
                winCount++;
                SaveData.totalWins -= (SaveData.totalWins * 30) / 100;
            } else if (this.targetHits <= this.hitCount) {
                this.lastKind = 1;
                lossCount++;
                // Reaching the target raises totalWins by a tenth, a ninth or a seventh depending
                // on totalGoals. It grows from targetHits when the target was at least totalWins.
                // For example, target 12, totalWins 10 and totalGoals 0 gives 13; target 15,
                // totalWins 20 and totalGoals 1 gives 22.
                if (this.targetHits >= SaveData.totalWins) {
                    if (SaveData.totalGoals == 0) {
                        SaveData.totalWins = this.targetHits + (SaveData.totalWins / 10);
                    } else if (SaveData.totalGoals == 1) {
                        SaveData.totalWins = this.targetHits + (SaveData.totalWins / 9);
                    } else {
                        SaveData.totalWins = this.targetHits + (SaveData.totalWins / 7);
                    }
                } else {
                    if (SaveData.totalGoals == 0) {
                        SaveData.totalWins += SaveData.totalWins / 10;
                    } else if (SaveData.totalGoals == 1) {
                        SaveData.totalWins += SaveData.totalWins / 9;
                    } else {
                        SaveData.totalWins += SaveData.totalWins / 7;
                    }
                }
                SaveData.totalDraws--;
                SaveData.totalLosses++;
                // savedStage 1, set when the constructor found totalFouls below zero, restarts the
                // count at 1; otherwise the count grows by 2.
                if (SaveData.savedStage == 1) {
                    SaveData.totalFouls = 1;
                    SaveData.savedStage = 0;
                } else {
                    SaveData.totalFouls += 2;
                }
                // Unused kicks add a third each. For example, 7 left adds 2.
                SaveData.totalWins += this.remainingHits / 3;
                // Guarantees a rise of at least one when totalWins has not passed the target and
                // the new totalFouls count is even.
                if (SaveData.totalWins <= this.targetHits && SaveData.totalFouls % 2 == 0) {
                    SaveData.totalWins++;
                }
                // At 7 fouls totalGoals rises, and every third totalGoals also adds a shot. update
                // bursts confetti in this state, and the next constructor zeroes totalFouls.
                if (SaveData.totalFouls >= 7) {
                    SaveData.totalGoals++;
                    if (SaveData.totalGoals % 3 == 0) {
                        SaveData.totalShots++;
                    }
                }
                Assets.play(Assets.winSound);
            }
            // This return skips the shared win sound below, so in gameMode 3 the win sound plays
            // only for a reached target.
            Assets.playAt(Assets.endSound, 0.3f);
            return;
        }
        Assets.play(Assets.winSound);
    }

    /**
     * Called every frame from update. Credits at most one touch per flight once the ball's x
     * passes 8.7 while pendingTouch and touchState are both 0. Mode 0 credits the player and any
     * other mode credits the opponent.
     */
    private void registerTouch() {
        if (this.mode == 0) {
            if (this.ball.position.x > 8.7f && this.pendingTouch == 0) {
                if (this.touchState == 0) {
                    this.pendingTouch = 1;
                    this.touchState = 2;
                    if (this.inFlight == 0) {
                        this.hitCount++;
                        // For example, 0.6 rises to 0.8 and is capped back to 0.7.
                        this.baseHeight += 0.2f;
                        if (this.baseHeight > 0.7f) {
                            this.baseHeight = 0.7f;
                        }
                        if (this.hitCount == 1 && SaveData.firstGoalPending) {
                            SaveData.firstGoalPending = false;
                            Assets.play(Assets.firstGoalSound);
                        }
                    }
                    // The second scored kick in a row gives one kick back, and every later one
                    // gives two. For example, a streak of 3 with 4 kicks left leaves 6 and
                    // touchCount 2.
                    this.consecutiveHits++;
                    this.touchCount = 0;
                    if (this.consecutiveHits == 2) {
                        this.remainingHits++;
                        this.touchCount = 1;
                    } else if (this.consecutiveHits > 2) {
                        this.remainingHits += 2;
                        this.touchCount = 2;
                    }
                    // With no kicks left, a score still gives one back, so the following
                    // settleOutcome sees a positive budget.
                    if (this.remainingHits == 0) {
                        this.remainingHits++;
                        this.touchCount++;
                    }
                }
            }
            return;
        }
        // The opponent mirror of the player branch. It uses opponentHits, opponentStreak and
        // hitLimit.
        if (this.ball.position.x > 8.7f && this.pendingTouch == 0 && this.touchState == 0) {
            this.pendingTouch = 1;
            this.touchState = 2;
            if (this.inFlight == 0) {
                this.opponentHits++;
            }
            this.opponentStreak++;
            this.touchCount = 0;
            if (this.opponentStreak == 2) {
                this.hitLimit++;
                this.touchCount = 1;
            } else if (this.opponentStreak > 2) {
                this.hitLimit += 2;
                this.touchCount = 2;
            }
            if (this.hitLimit == 0) {
                this.hitLimit++;
                this.touchCount++;
            }
        }
    }

    /**
     * Forces the end of the match. playerWins 1 sets the series to 0 and 2 with lastKind 1.
     * Anything else sets 2 and 0 with lastKind 0. playSounds 1 also plays the sounds.
     */
    public void setOutcome(int playerWins, int playSounds) {
        if (this.state == 2) {
            return;
        }
        this.state = 2;
        if (playerWins == 1) {
            // Same music switch as in settleOutcome: above 0.7 mutes, anything else turns it to
            // full.
            if (SaveData.meterLevel > 0.7f) {
                SaveData.meterLevel = 0.0f;
                Assets.music.setVolume(0.0f);
            } else {
                SaveData.meterLevel = 1.0f;
                Assets.music.setVolume(1.0f);
            }
            if (playSounds == 1) {
                Assets.playAt(Assets.endSound, 0.3f);
                Assets.play(Assets.winSound);
            }
            this.lastKind = 1;
            winCount = 0;
            lossCount = 2;
            return;
        }
        if (SaveData.meterLevel > 0.7f) {
            SaveData.meterLevel = 0.0f;
            Assets.music.setVolume(0.0f);
        } else {
            SaveData.meterLevel = 1.0f;
            Assets.music.setVolume(1.0f);
        }
        if (playSounds == 1) {
            Assets.playAt(Assets.endSound, 0.3f);
        }
        this.lastKind = 0;
        winCount = 2;
        lossCount = 0;
    }

    /**
     * Picks targetHits. When totalWins is above 3, the target is totalWins plus up to 25% or minus
     * up to 20%, rounded down. For example, totalWins 20 and a fraction of 0.8 gives 20 + 4 = 24.
     * Otherwise it is 3 to 5 on one coin side, or 2 to 3 on the other.
     */
    void rollTarget() {
        if (SaveData.totalWins > 3) {
            if (this.random.nextFloat() > 0.5f) {
                this.targetHits = SaveData.totalWins + ((int) ((this.random.nextFloat() / 4.0f) * SaveData.totalWins));
                return;
            } else {
                this.targetHits = SaveData.totalWins - ((int) ((this.random.nextFloat() / 5.0f) * SaveData.totalWins));
                return;
            }
        }
        if (this.random.nextFloat() > 0.5f) {
            this.targetHits = ((int) ((this.random.nextFloat() / 3.0f) * 7.0f)) + 3;
        } else {
            this.targetHits = 3 - ((int) ((this.random.nextFloat() / 4.0f) * 7.0f));
        }
    }

    /**
     * Advances the match by delta. kickRequest 1 asks for a kick, and on the opponent's turn the
     * caller's kickRequest is replaced. The order is: timers and sweep, time boost, kick and
     * cancel handling, registerTouch, respawn with settleOutcome and change of turn, crossbar
     * contact, and effects.
     */
    public void update(float delta, float swingDeg, int kickRequest, Vec2 v1, Vec2 v2) {
        this.banner.update(delta);
        // For example, at maxAngle 90 with delta 0.016 the angle moves 1.44° per frame. It can
        // pass 0 or 90 by one step before the direction flips.
        this.swingAngle += this.maxAngle * delta * this.swingDir;
        if (this.swingAngle <= 0.0f) {
            this.swingDir = 1.0f;
        } else if (this.swingAngle >= 90.0f) {
            this.swingDir = -1.0f;
        }
        if (this.swingPeriod != -1.0f) {
            // The rate is 6 × delta / swingPeriod. For example, a period of 2 gives 3 units per
            // second, so one pass across 0 to 4 takes about 1.33 s.
            this.swingPhase += (this.swingPhaseDir * (delta * 6.0f)) / this.swingPeriod;
        }
        if (this.swingPhase <= 0.0f) {
            this.swingPhaseDir = 1.0f;
        } else if (this.swingPhase >= 4.0f) {
            this.swingPhaseDir = -1.0f;
        }
        // Both bursts fire only when their confetti is inactive, so they do not restart while
        // still playing.
        if (SaveData.gameMode == 3 && this.state == 2 && SaveData.totalFouls >= 7) {
            if (this.leftConfetti.active == 0) {
                this.leftConfetti.burst(new Vec2(1.0f, 0.6f), 5.0f, 12.0f, 30, 45.0f);
            }
            if (this.rightConfetti.active == 0) {
                this.rightConfetti.burst(new Vec2(11.0f, 0.6f), 5.0f, 12.0f, 30, 90.0f);
            }
        }
        // A boosted ball speeds up only what follows. The banner and swing above always run at real
        // time.
        if (this.ball.hitFlag == 1) {
            if (this.touchState == 1 || (this.touchState == 2 && this.ball.active == 1)) {
                // 1.9× while the ball has touched the bar or, after scoring, is still active;
                // otherwise 1.2× while hitFlag is set.
                delta *= 1.9f;
            } else {
                delta *= 1.2f;
            }
        }
        // The opponent kicks on its own once its charge time has run out
        if (this.mode == 1) {
            // chargeTime grows only in gameMode 1. In gameMode 2 the opponent's request is forced
            // to 0 here, so its kicks come only from the reset path below.
            if (SaveData.gameMode == 1 && (this.chargeTime += delta) >= this.nextKickAt) {
                kickRequest = 1;
            } else {
                kickRequest = 0;
            }
        }
        // In gameMode 2 the player's kick fires by itself once kickCooldown reaches 0.
        // kickWindow is cleared so it fires once.
        if (this.mode == 0 && SaveData.gameMode == 2 && this.state == 0 && this.kickWindow == 1 && this.kickCooldown == 0.0f) {
            this.kickWindow = 0;
            kickRequest = 1;
        }
        // In gameMode 2, a score of 1 to 3 during play skips the whole simulation. The result
        // then comes from Social.isWinner.
        if (SaveData.score != 1 && SaveData.score != 2 && SaveData.score != 3 || this.state != 0 || SaveData.gameMode != 2) {
            // In gameMode 2 the state is sent once, with soundCue 0, on the first simulated frame.
            if (this.firstFrame == 0) {
                if (SaveData.gameMode == 2) {
                    this.soundCue = 0;
                    MainActivity.session.sendState();
                }
                this.firstFrame = 1;
            }
            if (!this.waitTimer.isRunning()) {
                this.waitTimer.start(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1);
            }
            this.waitTimer.update(delta);
            // While mode is -1 only the wait timer runs, and no entity moves.
            if (queuedMode != -1 && this.mode == -1) {
                this.mode = queuedMode;
                queuedMode = -1;
            }
            if (this.mode == -1) {
                return;
            }
            // Reached only after mode has left -1, so the wait timer is stopped on every running
            // frame.
            this.waitTimer.stop();
            // Restores the rest* swing and crossbar values and forces a kick. In gameMode 2 the
            // opponent's kick then uses launchX and launchY.
            if (this.resetFlag == 1 && SaveData.gameMode == 2 && this.mode == 1) {
                this.resetFlag = 0;
                this.swingPhase = this.restSwingAngle;
                this.swingPhaseDir = this.restSwingDir;
                this.swingPeriod = this.restSwingPeriod;
                this.crossbar.postX = this.restBaseAngle;
                this.crossbar.barY = this.restBaseY;
                this.crossbar.position.x = this.restReach;
                kickRequest = 1;
            }
            // After the end, entities freeze but effects keep updating.
            if (this.state != 2) {
                this.leftLeg.update(delta);
                this.rightLeg.update(delta);
                this.ball.update(delta);
            }
            // A kick only starts from the resting spot; otherwise a pending touch is cancelled.
            // The exact float match holds because the respawn code assigns these same
            // literals. A kick can only start from a stopped ball on that spot.
            if (kickRequest == 1 && this.ball.velocity.x == 0.0f && this.ball.velocity.y == 0.0f
                    && this.ball.position.x == 1.95f && this.ball.position.y == 1.4f) {
                // The tracker is never told in gameMode 2 or while 9 or more hits remain.
                // With unlocked set, gameMode 0 and 3 are skipped too.
                if (this.remainingHits < 9 && SaveData.gameMode != 2) {
                    if (SaveData.unlocked != 0) {
                        if (SaveData.gameMode != 0 && SaveData.gameMode != 3) {
                            MainActivity.tracker.onShot();
                        }
                    } else {
                        MainActivity.tracker.onShot();
                    }
                }
                // Serve kick: flagged in flight so it costs no budget, kickZone steps from -1 to
                // 0, and the ball leaves at a fixed 20, 10.
                if (this.kickZone == -1) {
                    this.inFlight = 1;
                    this.kickZone++;
                    Assets.playAt(Assets.whistleSound, 0.3f);
                    this.ball.launch(20.0f, 10.0f, 1, 1.0f);
                } else {
                    if (this.mode == 0) {
                        // For example, swingAngle 45 gives about 17.68 on each axis.
                        this.velX = (float) Math.cos(Math.toRadians(this.swingAngle)) * 25.0f;
                        this.velY = (float) Math.sin(Math.toRadians(this.swingAngle)) * 25.0f;
                        this.ball.launch(this.velX, this.velY, 1, 1.0f);
                    } else {
                        float vx;
                        float vy;
                        if (SaveData.gameMode == 2) {
                            vx = this.launchX;
                            vy = this.launchY;
                        } else {
                            vx = (float) Math.cos(Math.toRadians(this.swingAngle)) * 25.0f;
                            vy = (float) Math.sin(Math.toRadians(this.swingAngle)) * 25.0f;
                        }
                        this.ball.launch(vx, vy, 1, 1.0f);
                    }
                    // Stores the swing and crossbar values at the moment of the player's kick in
                    // gameMode 2, then sends the state with soundCue 1.
                    if (SaveData.gameMode == 2 && this.mode == 0) {
                        this.prevSwingDir = this.swingPhaseDir;
                        this.prevSwingPeriod = this.swingPeriod;
                        this.prevSwingAngle = this.swingPhase;
                        this.prevBaseAngle = this.crossbar.postX;
                        this.prevBaseY = this.crossbar.barY;
                        this.prevReach = this.crossbar.position.x;
                        this.soundCue = 1;
                        MainActivity.session.sendState();
                    }
                }
                Assets.play(Assets.kickSound);
                this.leftLeg.mode = 0;
                this.leftLeg.position.x = 1.75f;
                // Only non-serve kicks use up the kicking side's budget.
                if (this.inFlight == 0) {
                    if (this.mode == 0) {
                        this.remainingHits--;
                        this.tackleCount++;
                    } else if (this.mode == 1) {
                        this.hitLimit--;
                    }
                }
                this.touchState = 0;
                this.lastAirState = 0;
            } else if (kickRequest == 1 || (SaveData.gameMode == 2 && this.mode == 1 && this.lastAirState == 1)) {
                // A request while the ball is away from the spot removes it only after it has
                // touched the bar or scored and is still active. Moving it to 0, 0 with zero
                // velocity makes the respawn check below fire in the same frame.
                if (this.touchState == 1 || (this.touchState == 2 && this.ball.active == 1)) {
                    this.ball.velocity.set(0.0f, 0.0f);
                    this.ball.position.set(0.0f, 0.0f);
                    this.ball.hitFlag = 0;
                    this.ball.bounces = 0;
                    this.ball.active = 0;
                    this.touchState = 0;
                    this.holdTime = 0.0f;
                    this.banner.hide();
                    this.lastAirState = 0;
                    if (this.mode == 0 && SaveData.gameMode == 2) {
                        this.soundCue = 3;
                        MainActivity.session.sendState();
                    }
                }
            }
            // Runs before the respawn so that a ball that stopped past 8.7 is credited before the
            // streak and budget are checked.
            registerTouch();
            // A ball that has stopped off the resting spot is respawned. For example, the cancel
            // path leaves it at 0, 0.
            if (this.ball.velocity.x == 0.0f && this.ball.velocity.y == 0.0f && this.ball.position.x != 1.95f && this.ball.position.y != 1.4f) {
                this.banner.hide();
                this.touchState = 0;
                // A player's kick that ends at or left of 8.7 lowers the bar: by 0.2 before 15
                // hits and by 0.1 after, with a floor of -0.3.
                if (this.ball.position.x <= 8.7f && this.mode == 0) {
                    if (this.hitCount < 15) {
                        this.baseHeight -= 0.2f;
                    } else {
                        this.baseHeight -= 0.1f;
                    }
                    if (this.baseHeight < -0.3f) {
                        this.baseHeight = -0.3f;
                    }
                }
                this.ball.position.x = 1.95f;
                this.ball.position.y = 1.4f;
                this.leftLeg.mode = 1;
                this.leftLeg.position.x = 0.9f;
                // A new random bar offset in [0, 4) for the next attempt.
                this.crossbar.postX = this.random.nextFloat() * 4.0f;
                // A flight that scored nothing breaks the streak of the side that kicked.
                if (this.pendingTouch == 0) {
                    if (this.mode == 0) {
                        this.consecutiveHits = 0;
                    } else {
                        this.opponentStreak = 0;
                    }
                }
                this.pendingTouch = 0;
                this.inFlight = 0;
                // The end check uses the counts already updated by this flight. kickZone is then
                // recomputed from hitCount.
                settleOutcome();
                this.kickZone = this.hitCount / 2;
                // In gameMode 1 and 2 the opponent takes over after the player while it has
                // hits left. The next kick comes after 1 to 2.5 s. The turn goes back to the
                // player only while remainingHits is non-zero.
                if (SaveData.gameMode != 0 && this.hitLimit != 0 && SaveData.gameMode != 3 && this.mode == 0) {
                    this.nextKickAt = this.random.nextFloat() * 1.5f + 1.0f;
                    this.chargeTime = 0.0f;
                    this.mode = 1;
                    this.kickZone = this.opponentHits / 2;
                    if (SaveData.gameMode == 2) {
                        this.timer = 0.0f;
                        this.kickWindow = 0;
                        this.cooldownA = 10.0f;
                    }
                } else if (this.mode == 1 && this.remainingHits != 0) {
                    this.mode = 0;
                    if (SaveData.gameMode == 2) {
                        this.kickCooldown = 10.0f;
                        this.cooldownA = 10.0f;
                        this.cooldownB = 10.0f;
                        this.kickWindow = 1;
                        this.timer = 0.0f;
                    }
                }
                // For example, baseHeight 0.2 and postX 1 put the bar at height 3.7.
                this.crossbar.reset(5.5f + this.random.nextFloat() * 2.0f, this.crossbar.postX, this.baseHeight + 4.5f - this.crossbar.postX);
                // The bar stays still before 10 hits. After that it moves with period 2 up to
                // kickZone 6, and with a random period in [1, 3) beyond.
                if (this.hitCount < 10) {
                    this.swingPeriod = -1.0f;
                } else if (this.kickZone <= 6) {
                    this.swingPeriod = 2.0f;
                } else {
                    this.swingPeriod = this.random.nextFloat() * 2.0f + 1.0f;
                }
                // The sweep rate rises above kickZone 3, up to 1.5× in most modes or 1.4× in
                // gameMode 3. The final branch, low zones in gameMode 3 with totalFouls
                // above 3, allows up to about 1.33×.
                if (this.kickZone <= 3 && (SaveData.gameMode != 3 || SaveData.totalFouls <= 3)) {
                    this.maxAngle = 90.0f;
                } else if (this.kickZone > 3 && SaveData.gameMode != 3) {
                    this.maxAngle = (this.random.nextFloat() / 2.0f + 1.0f) * 90.0f;
                } else if (this.kickZone > 3 && SaveData.gameMode == 3) {
                    this.maxAngle = (this.random.nextFloat() / 2.5f + 1.0f) * 90.0f;
                } else {
                    this.maxAngle = (this.random.nextFloat() / 3.0f + 1.0f) * 90.0f;
                }
            }
            // Counts the opponent's turn time in gameMode 2, using the boosted delta.
            if (SaveData.gameMode == 2 && this.mode == 1) {
                this.timer += delta;
            }
            // From kickZone 2 with a moving bar, the first coordinate follows swingPhase and the
            // second is baseHeight + 4.5 - swingPhase, so their sum stays fixed.
            if (this.kickZone > 1 && this.swingPeriod != -1.0f) {
                this.crossbar.postX = this.swingPhase;
                this.crossbar.setPosition(this.swingPhase, this.baseHeight + 4.5f - this.swingPhase);
            }
            if (this.ball.position.x < 1.0f) {
                // Clears the crossbar's hit flag once the ball is back near the kicker.
                this.crossbar.hit = 0;
            }
            this.contactState = this.crossbar.checkHit(this.ball.position.x, this.ball.position.y, 0.62f, 0.75f);
            if (this.contactState == 1) {
                // The contact point is crossbar x minus 0.46, shifted by velocity x × 0.002. For
                // example, 25 adds 0.05.
                this.ball.bounceHorizontal((this.crossbar.position.x - 0.15f) - 0.31f + ((this.ball.velocity.x * 0.05f) / 25.0f));
                this.touchState = 1;
            } else if (this.contactState == 2) {
                // A type 2 contact reverses the ball vertically but, unlike types 1 and 3, does
                // not mark it as touched.
                this.ball.reverseVertical((this.crossbar.position.x - 0.15f) - 0.31f + ((this.ball.velocity.x * 0.05f) / 25.0f));
            } else if (this.contactState == 3) {
                this.ball.bounceGround((this.crossbar.position.x - 0.15f) - 0.31f + ((this.ball.velocity.x * 0.05f) / 25.0f));
                this.touchState = 1;
            }
            // A ball moving only vertically also counts as touched, which allows a kick request to
            // cancel it.
            if (this.ball.velocity.x == 0.0f && this.ball.velocity.y != 0.0f) {
                this.touchState = 1;
            }
            if (this.kickWindow == 1 && this.state == 0) {
                this.kickCooldown -= delta;
                if (this.kickCooldown < 0.0f) {
                    this.kickCooldown = 0.0f;
                }
            }
            this.bounceEffect.update(delta);
            this.leftRope.update(delta);
            this.rightRope.update(delta);
            this.leftConfetti.update(delta);
            this.rightConfetti.update(delta);
            // holdTime drains during a serve kick and is held at 1 while a serve is still pending.
            if (this.inFlight == 1) {
                this.holdTime -= delta;
                if (this.holdTime <= 0.0f) {
                    this.holdTime = 0.0f;
                }
            } else if (this.kickZone == -1) {
                this.holdTime = 1.0f;
            }
            if (this.phase >= 1) {
                // Phase 1 clears both ropes once and moves to phase 2, so the ropes restart from
                // scratch.
                if (this.phase == 1) {
                    this.leftRope.lifeTime = 0.0f;
                    this.rightRope.lifeTime = 0.0f;
                    this.leftRope.active = 0;
                    this.rightRope.active = 0;
                    this.leftRope.finished = 0;
                    this.rightRope.finished = 0;
                    this.phase = 2;
                }
                if (this.leftRope.active == 0 && this.leftRope.finished == 0) {
                    this.leftRope.start(this.offset.add(4.0f, 2.0f), 10.0f, 0.6f);
                }
                // The right rope starts once the left has run for 0.2, and the frame ends there.
                if (this.rightRope.active == 0 && this.leftRope.lifeTime > 0.2f && this.leftRope.finished == 0) {
                    this.rightRope.start(this.offset.add(8.0f, 2.0f), 10.0f, 0.6f);
                    return;
                }
                // The sequence ends once the right rope is active with zero lifeTime.
                if (this.rightRope.active != 0 && this.rightRope.lifeTime == 0.0f) {
                    this.phase = 0;
                }
            }
            return;
        }
        // Reached only through the gameMode 2 score skip above.
        if (Social.isWinner()) {
            // A Social winner ends the match with lastKind 1 and series 0 and 2, with both sounds;
            // anything else gives lastKind 0 and series 2 and 0.
            setOutcome(1, 1);
        } else {
            setOutcome(0, 1);
        }
    }
}
