/*
 * Loads every sound, the music and one texture per named image into static fields that all screens
 * read. Sounds and music load once, from MainActivity.onCreate. Textures and the font are built
 * again on every surface creation because they belong to the GL context. The play methods all end
 * in one check of SaveData.soundOn, so muting needs no change at the call sites.
 */
package com.bravevan.footballblack;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import app.progress.SaveData;
import framework.Game;
import framework.Music;
import framework.Sound;
import graphics.Font;
import graphics.Texture;
import graphics.TextureRegion;

/**
 * The game's art, fonts, sounds and music, loaded once and shared by every screen. Each region
 * is a PNG of its own under assets/.
 */
public class Assets {
	/**
	 * Set by MainActivity.onCreate before any asset loads.
	 */
	public static MainActivity activity;
	// set once the start-up is done, so the title fades into the game
	public static boolean startPending;

	/**
	 * Neither is loaded by itself: loadTextures points them at the textures behind background and
	 * glowTexture.
	 */
	public static Texture atlas, skyTexture;
	public static TextureRegion background, panel, overlay, bar, glow, glowTexture, pulseTexture, confetti,
			particleRegion, ropeDot, playerStanding, playerTurned, ballDefault, ballSkin1, ballSkin2, ballSkin3,
			aimArrow, goal, boostIcon, shoeLevel1, shoeLevel2, shoeLevel3, shoeLevel4, badgeLevel1, badgeLevel2,
			badgeLevel3, toggleOn, toggleOff, soundIcon, musicIcon, playIcon, infoIcon, quitIcon, rateIcon,
			creditsIcon, leftIcon, homeIcon, scoreIcon, achievementBadge, arrowIcon, panelResult, panelSmall, badge,
			pip, pipFilled, playerIcon, cupA, cupB, cupC, postA, postB, newBestBadge, nameBox, windIcon, goalIcon,
			backdrop, cardBackground, coinIcon, selectedMark, unselectedMark, icon500, icon1000, icon2000, icon3000,
			icon4000, icon5000, icon6000, icon7000;

	/**
	 * After loadTextures all five names refer to one Font, so any size difference comes from the
	 * glyph width and height passed to draw.
	 */
	public static Font font, bigFont, smallFont, messageFont, largeFont;

	public static Sound clickSound, errorSound, successSound, winSound, endSound, whistleSound, kickSound,
			BOUNCE_SOUND, firstGoalSound, startSound;
	public static Music music;

	public static void loadSounds(Game game) throws IOException {
		// One pool serves every effect and can play up to 20 streams at the same time.
		SoundPool pool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		clickSound = sound(game, pool, "click.wav");
		errorSound = sound(game, pool, "error.wav");
		successSound = sound(game, pool, "success.wav");
		winSound = sound(game, pool, "win.wav");
		endSound = sound(game, pool, "end.wav");
		whistleSound = sound(game, pool, "whistle.wav");
		kickSound = sound(game, pool, "kick.wav");
		BOUNCE_SOUND = sound(game, pool, "bounce.wav");
		firstGoalSound = sound(game, pool, "first_goal.wav");
		startSound = sound(game, pool, "start.wav");
		// The theme uses the same loader as the crowd track, which MainActivity loads itself.
		music = loadMusic(game, "music.wav");
	}

	static Sound sound(Game game, SoundPool pool, String file) throws IOException {
		// openFd throws if the file is missing, and the IOException reaches onCreate, which
		// rethrows it; try-with-resources closes the descriptor after load has been called.
		try (AssetFileDescriptor fd = game.getAssets().openFd(file)) {
			// Every sample gets priority 1; the pool's id is kept in the Sound for later play
			// calls.
			return new Sound(pool, pool.load(fd, 1));
		}
	}

	static Music loadMusic(Game game, String file) throws IOException {
		// The MediaPlayer takes the file's offset and length and is prepared inside the Music
		// constructor, before the descriptor is closed here.
		try (AssetFileDescriptor fd = game.getAssets().openFd(file)) {
			return new Music(fd);
		}
	}

	/**
	 * Textures live in the GL context, so they are loaded again whenever the surface is created.
	 */
	public static void loadTextures(Game game) throws IOException {
		// Each call creates a new Texture from name plus ".png", so one missing file stops the
		// whole load with an IOException.
		background = region(game, "background");
		panel = region(game, "panel");
		overlay = region(game, "overlay");
		bar = region(game, "bar");
		glow = region(game, "glow");
		glowTexture = region(game, "glow_texture");
		pulseTexture = region(game, "pulse_texture");
		confetti = region(game, "confetti");
		particleRegion = region(game, "particle");
		ropeDot = region(game, "rope_dot");
		playerStanding = region(game, "player_standing");
		playerTurned = region(game, "player_turned");
		ballDefault = region(game, "ball_default");
		ballSkin1 = region(game, "ball_skin1");
		ballSkin2 = region(game, "ball_skin2");
		ballSkin3 = region(game, "ball_skin3");
		aimArrow = region(game, "aim_arrow");
		goal = region(game, "goal");
		boostIcon = region(game, "boost_icon");
		shoeLevel1 = region(game, "shoe_level1");
		shoeLevel2 = region(game, "shoe_level2");
		shoeLevel3 = region(game, "shoe_level3");
		shoeLevel4 = region(game, "shoe_level4");
		badgeLevel1 = region(game, "badge_level1");
		badgeLevel2 = region(game, "badge_level2");
		badgeLevel3 = region(game, "badge_level3");
		toggleOn = region(game, "toggle_on");
		toggleOff = region(game, "toggle_off");
		soundIcon = region(game, "sound_icon");
		musicIcon = region(game, "music_icon");
		playIcon = region(game, "play_icon");
		infoIcon = region(game, "info_icon");
		quitIcon = region(game, "quit_icon");
		rateIcon = region(game, "rate_icon");
		creditsIcon = region(game, "credits_icon");
		leftIcon = region(game, "left_icon");
		homeIcon = region(game, "home_icon");
		scoreIcon = region(game, "score_icon");
		achievementBadge = region(game, "achievement_badge");
		arrowIcon = region(game, "arrow_icon");
		panelResult = region(game, "panel_result");
		panelSmall = region(game, "panel_small");
		badge = region(game, "badge");
		pip = region(game, "pip");
		pipFilled = region(game, "pip_filled");
		playerIcon = region(game, "player_icon");
		cupA = region(game, "cup_a");
		cupB = region(game, "cup_b");
		cupC = region(game, "cup_c");
		postA = region(game, "post_a");
		postB = region(game, "post_b");
		newBestBadge = region(game, "new_best_badge");
		nameBox = region(game, "name_box");
		windIcon = region(game, "wind_icon");
		goalIcon = region(game, "goal_icon");
		backdrop = region(game, "backdrop");
		cardBackground = region(game, "card_background");
		coinIcon = region(game, "coin_icon");
		selectedMark = region(game, "selected_mark");
		unselectedMark = region(game, "unselected_mark");
		icon500 = region(game, "icon500");
		icon1000 = region(game, "icon1000");
		icon2000 = region(game, "icon2000");
		icon3000 = region(game, "icon3000");
		icon4000 = region(game, "icon4000");
		icon5000 = region(game, "icon5000");
		icon6000 = region(game, "icon6000");
		icon7000 = region(game, "icon7000");
		// atlas and skyTexture read textures that were just loaded, so these lines must follow the
		// region calls.
		atlas = background.texture;
		skyTexture = glowTexture.texture;
		// A new Font each time, because its glyph texture is lost with the old GL context as well.
		font = new Font();
		bigFont = font;
		smallFont = font;
		messageFont = font;
		largeFont = font;
	}

	static TextureRegion region(Game game, String name) throws IOException {
		// The region spans from (0, 0) to the image's width and height, so each texture draws
		// whole as one sprite.
		Texture texture = new Texture(game, name + ".png");
		return new TextureRegion(texture, 0, 0, texture.width, texture.height);
	}

	/**
	 * Effects follow the sound switch, SaveData.soundOn.
	 */
	public static void play(Sound sound, float volume) {
		// With sound off the call returns without touching the pool; the volume is used for both
		// channels.
		if (SaveData.soundOn)
			sound.play(volume);
	}

	public static void play(Sound sound) {
		// Full volume.
		play(sound, 1);
	}

	/**
	 * playSound and playAt are other names for play and add nothing to it.
	 */
	public static void playSound(Sound sound) {
		play(sound);
	}

	public static void playAt(Sound sound, float volume) {
		play(sound, volume);
	}
}
