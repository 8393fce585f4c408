/*
 * Runs the play screen of a snake game: it loads sprite sheets and map images, sets up each level,
 * advances the game one frame per update call and draws the world in paint. loadSprites loads the
 * player, effect and item sprites and ends by calling initLevel. initLevel resets the snake,
 * timers, camera and items, loads the assets for the current pair of levels and fills the enemy
 * list. update reads input, moves hazards, the snake and the camera, and applies eating and
 * collision rules; paint draws everything shifted by the camera offsets. Results go back through
 * GameScreen's static score, bonus, levelCleared and gameLost fields and this object's
 * restartRequested flag. loadSprites must run before update or paint, because mapMinX, mapMinY,
 * the icons and the player sprites are set only there.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance drives play, but the snake, the three items, the power-up arrays, the camera
 * offsets and the map bounds are static fields, so any second instance would share them with the
 * first.
 */
public final class PlayScreen {
	/**
	 * Every use below first stops channels 2 and 3 and then plays one of them, and is skipped when
	 * Core.Screen.deviceId is 7 or 45.
	 */
	private Core.Sound sound = Core.Sound.instance;

	// sprite cua ran (rongcon)
	private AnimatedSprite headDown;
	/**
	 * Together with headDown above, these are the head looks: headDown is drawn as is for down,
	 * headLeft is rotated 180 for up, and headUp is drawn with transform 1 for left and 0 for
	 * right.
	 */
	private AnimatedSprite headLeft;
	private AnimatedSprite headUp;
	/**
	 * bodyDown draws the middle segments (part 1) and bodyLeft draws the tail (part 2); for up,
	 * left and right each is rotated 180, 90 or 270.
	 */
	private AnimatedSprite bodyDown;
	private AnimatedSprite bodyLeft;

	// sprite cua ran bat tu (rongbattu)
	private AnimatedSprite enemyHead;
	/**
	 * With enemyHead above, this is the alternate snake look paint uses while power-up slot 3 is
	 * on: enemyHead and enemyHeadLeft give the down and up heads, enemyBody the left and right
	 * head, enemyTail the middle segments and enemyDeath the tail.
	 */
	private AnimatedSprite enemyHeadLeft;
	private AnimatedSprite enemyBody;
	private AnimatedSprite enemyTail;
	private AnimatedSprite enemyDeath;
	/**
	 * Frames 6 to 9 of the player sheet; they are public and static, are not drawn in this class,
	 * and releaseAll clears them.
	 */
	public static AnimatedSprite bulletSprite;
	public static AnimatedSprite bombSprite;
	public static AnimatedSprite shieldSprite;
	public static AnimatedSprite explosionSprite;

	// vat pham
	private AnimatedSprite heartIcon;
	/**
	 * Loaded from the item sheet: starIcon marks the food, heartIcon the bonus item and the top
	 * HUD, scrollIcon, potionIcon and gemIcon the power-up kinds 2, 3 and 4, and keyIcon the
	 * bottom HUD. update advances all six together.
	 */
	private AnimatedSprite starIcon;
	private AnimatedSprite potionIcon;
	private AnimatedSprite gemIcon;
	private AnimatedSprite scrollIcon;
	private AnimatedSprite keyIcon;

	/**
	 * Enemy sprites, grouped three or four per kind. initLevel fills them for the current level
	 * pair, and releaseLevelSprites or releaseAll clear them, so each group is valid only while
	 * its pair is loaded. paint picks one sprite of a group from the enemy's direction.
	 */
	private AnimatedSprite daibangBody;
	private AnimatedSprite daibangHead;
	private AnimatedSprite daibangTail;
	private AnimatedSprite sauTail;
	private AnimatedSprite sauHead;
	private AnimatedSprite sauBody;
	private AnimatedSprite ranTail;
	private AnimatedSprite ranHead;
	private AnimatedSprite ranBody;
	private AnimatedSprite doimaHead;
	private AnimatedSprite doimaBody;
	private AnimatedSprite doimaTail;
	private AnimatedSprite ruaBody;
	private AnimatedSprite ruaHead;
	private AnimatedSprite ruaTail;
	private AnimatedSprite ruaSpecial;
	private AnimatedSprite namSprite;
	private AnimatedSprite chimHead;
	private AnimatedSprite chimBody;
	private AnimatedSprite chimTail;
	private AnimatedSprite yeuTail;
	private AnimatedSprite yeuBody;
	private AnimatedSprite yeuHead;
	private AnimatedSprite bocapBody;
	private AnimatedSprite bocapHead;
	private AnimatedSprite bocapTail;
	private AnimatedSprite nhenHead;
	private AnimatedSprite nhenBody;
	private AnimatedSprite nhenTail;
	/**
	 * The single sprite for kind 30, drawn the same whatever the enemy's direction or state.
	 */
	private AnimatedSprite locxoay;
	/**
	 * Drawn only for the fixed monsters array on levels 7 and 8: the head sprite for kind 32 and
	 * the body sprite for every other kind.
	 */
	private AnimatedSprite danhamthachHead;
	private AnimatedSprite danhamthachBody;
	private AnimatedSprite nguoituyetHead;
	private AnimatedSprite nguoituyetBody;
	private AnimatedSprite nguoituyetTail;
	/**
	 * Drawn at the shooter's position on level 11 and advanced on even frame counts unless slot 2
	 * is on.
	 */
	private AnimatedSprite daulau;

	/**
	 * Fixed hazards used only on levels 7 and 8. They never move here; they hit with a 20 px box
	 * for kind 33 and a 30 px box for any other kind.
	 */
	public static Enemy[] monsters;
	/**
	 * Ticked on levels 7, 8 and 10 unless slot 2 is on, and it hurts the snake only while visible.
	 */
	private Wanderer boss;//xe
	/**
	 * Hazard for levels 9 and 10. Its sprite plays forward to frame 12, respawns, plays back to
	 * frame 0 and repeats.
	 */
	private SnowSprite snowSprite;
	/**
	 * Pixels each segment moves per frame: 2 normally and 1 while slowed. Multiplied by
	 * directionChangeInterval it equals segmentSpacing in both cases (2 × 5 = 1 × 10 = 10), so a
	 * segment reaches its leader's old turning point just as it takes the leader's direction.
	 */
	private int speed = 2;
	/**
	 * Queued direction from input, where 0 means none. It reaches the head only at the next
	 * interval step, so the head turns only at 10 px boundaries that the body can follow.
	 */
	private int pendingDirection = 0;
	/**
	 * Level 11 hazard; it shows, animates and hides on its own frame counter and hits with a 25 px
	 * box while visible.
	 */
	private LoxoaySprite bullet;
	/**
	 * Level 11 worm. Missile hits switch it between its appearing and disappearing states, and a
	 * new one is built after it has been inactive for 600 frames.
	 */
	private WormEnemy swarm;

	/**
	 * Level extras: buiCayImage is drawn four times on levels 1 and 2, thienthachImage and
	 * maybayImage at the chaser and shooter on levels 3 and 4, and luaroiImage at the chaser on
	 * levels 7 and 8.
	 */
	private Image buiCayImage;
	private Image thienthachImage;
	private Image maybayImage;
	private Image luaroiImage;

	/**
	 * Distance in pixels between neighbouring segments; it spaces the starting snake and every
	 * tail added on growth.
	 */
	private int segmentSpacing = 10;
	public static SnakeSegment[] snake;
	/**
	 * Frames per interval step: 5 normally and 10 while slowed. It also sets how often a direction
	 * moves one segment back along the snake.
	 */
	private int directionChangeInterval = 5;
	/**
	 * Counts frames inside the current interval. update increments it and the interval step resets
	 * it to 0, so while checks run it lies between 1 and directionChangeInterval.
	 */
	private int frameCounter = 0;
	// so thuc an con lai de qua man
	private int m_max;
	/**
	 * Frames left before the bonus item m_food2 is withdrawn: set to 200 after every third food,
	 * and 0 when idle or once the item is eaten.
	 */
	private int m_item_time;
	/**
	 * Frames left before the power-up item m_food3 is withdrawn: set to 250 when every fourth food
	 * spawns a new one, and 0 once it is eaten.
	 */
	private int m_item_time2;
	/**
	 * Starts at 0 in initLevel and drives the food milestones: each 2nd food grows the snake, each
	 * 3rd shows the bonus item and each 4th spawns a power-up.
	 */
	private int foodEaten = 0;//so thuc an ran an duoc
	/**
	 * Set together with GameScreen.levelCleared when a life is lost on a level above 0; nothing in
	 * this class sets it back to false.
	 */
	public boolean restartRequested = false;

	/**
	 * Screen centre. The map image is drawn centred on this point plus the camera offset, and the
	 * camera limits in update are measured from it.
	 */
	private int mapCenterX;
	private int mapCenterY;

	// thoi gian ran bi cham lai sau khi an nam
	private int slowTimer;
	/**
	 * Camera shift added to every world coordinate when drawing. It changes by speed per frame and
	 * is reset to 0 by initLevel.
	 */
	public static int mapOffsetX;//vi tri map ngang
	public static int mapOffsetY;//vi tri map doc
	/**
	 * Background of the current level pair. While it is null, paint calls initLevel instead of
	 * drawing, and an even level reloads its pair's assets.
	 */
	private Image m_image;

	/**
	 * Enemies of the current level, cleared and rebuilt on every initLevel. update and paint walk
	 * them in order.
	 */
	private Vector m_vec = new Vector();

	/**
	 * Four power-up slots, each with a frame countdown and an on flag. Slots 0 and 1 launch the
	 * missile, 2 freezes enemies, and 3 blocks contact damage.
	 */
	public static int[] powerTimers = new int[4];
	/**
	 * Runs parallel to powerTimers: update counts a slot's timer down only while this flag is on
	 * and turns the flag off when the timer reaches 0.
	 */
	public static boolean[] powerActive = new boolean[4];

	/**
	 * Frames the level 11 worm has been inactive; at 600 a new worm replaces it.
	 */
	private int swarmTimer;
	/**
	 * One missile reused for every launch; its kind is set just before launch, and hit checks read
	 * it.
	 */
	private Missile missile = new Missile(false);

	/**
	 * hunter exists only on level 2. chaser is used on levels 3, 4, 7 and 8, and shooter on levels
	 * 3, 4 and 11; update and paint touch each only on those levels.
	 */
	private SpriteSpawner hunter;
	private Drop chaser;
	private Cloud shooter;

	/**
	 * m_food is the food and is always drawn; it is eaten on a position match alone. m_food2 is
	 * the 100-point bonus item and m_food3 the power-up item, and both count only while visible.
	 */
	public static ItemSpawn m_food;
	public static ItemSpawn m_food2;
	public static ItemSpawn m_food3;

	/**
	 * Top-left corner of the 320 × 320 play area, centred on the screen; for example, a 240 × 320
	 * screen gives mapMinX = -40 and mapMinY = 0. update ends a life when the head comes within 10
	 * px of this square's edge.
	 */
	public static int mapMinX;
	public static int mapMinY;

	/**
	 * Keeps nothing from the screen argument; all loading happens in loadSprites.
	 */
	public PlayScreen(GameScreen screen) {
	}

	// load hinh ve
	public final void loadSprites() {
		// Loads the player, effect and item sheets, each through a fresh loader, takes the needed
		// animations by index and then calls initLevel for the current level. Call it before the
		// first update or paint, and again after releaseAll.
		System.out.println("init CPlay.............");

		// Depends on Core.Screen being sized already; the values stay fixed until loadSprites runs
		// again.
		mapMinX = Core.Screen.width / 2 - 160;
		mapMinY = Core.Screen.height / 2 - 160;

		SpriteSheetLoader spriteManager = new SpriteSheetLoader();
		spriteManager.load("/Sprite-rongcon.sprite");
		headDown = spriteManager.animations[0];
		headLeft = spriteManager.animations[1];
		headUp = spriteManager.animations[2];

		bodyDown = spriteManager.animations[4];
		bodyLeft = spriteManager.animations[5];

		bulletSprite = spriteManager.animations[6];
		bombSprite = spriteManager.animations[7];
		shieldSprite = spriteManager.animations[8];
		explosionSprite = spriteManager.animations[9];

		spriteManager = new SpriteSheetLoader();
		spriteManager.load("/Sprite-vatpham.sprite");
		heartIcon = spriteManager.animations[5];
		starIcon = spriteManager.animations[4];
		potionIcon = spriteManager.animations[2];
		gemIcon = spriteManager.animations[3];
		scrollIcon = spriteManager.animations[7];
		keyIcon = spriteManager.animations[6];

		spriteManager = new SpriteSheetLoader();
		spriteManager.load("/Sprite-rongbattu.sprite");
		enemyHead = spriteManager.animations[0];
		enemyHeadLeft = spriteManager.animations[1];
		enemyBody = spriteManager.animations[2];
		enemyTail = spriteManager.animations[4];
		enemyDeath = spriteManager.animations[5];

		// Runs last, so the level assets and the snake are set up after the sprites that every
		// level shares.
		initLevel();

	}

	//ham huy tài nguyên màn chơi hien tai
	public final void releaseLevelSprites() {
		// Frees the previous level pair's assets. It is called at the start of an initLevel
		// loading branch, when currentLevel already names the new pair's first level: level 3
		// drops pair one's assets, 5 pair two's, 7 pair three's, 9 pair four's and 11 pair five's.
		// Any other level frees nothing, so level 1 or an even level reloading after releaseAll
		// keeps the old references until they are overwritten.
		if (GameScreen.currentLevel == 3) {
			buiCayImage = null;
			daibangHead = null;
			daibangBody = null;
			daibangTail = null;
			sauHead = null;
			sauBody = null;
			sauTail = null;
			ranHead = null;
			ranTail = null;
			ranBody = null;
			doimaBody = null;
			doimaHead = null;
			doimaTail = null;
			ruaHead = null;
			ruaBody = null;
			ruaTail = null;
			ruaSpecial = null;
			hunter = null;
			return;
		}
		// Pair two's assets: the sprites for kinds 25 to 28, both pair-two images, and the chaser
		// and shooter.
		if (GameScreen.currentLevel == 5) {
			ruaHead = null;
			ruaBody = null;
			ruaTail = null;
			ruaSpecial = null;
			namSprite = null;
			chimBody = null;
			chimHead = null;
			chimTail = null;
			yeuBody = null;
			yeuTail = null;
			yeuHead = null;
			thienthachImage = null;
			maybayImage = null;
			chaser = null;
			shooter = null;
			return;
		}
		// Pair three's assets: the sprites for kinds 23, 29, 30 and 31.
		if (GameScreen.currentLevel == 7) {
			ranHead = null;
			ranTail = null;
			ranBody = null;
			bocapHead = null;
			bocapBody = null;
			bocapTail = null;
			locxoay = null;
			nhenBody = null;
			nhenHead = null;
			nhenTail = null;
			return;
		}
		// Pair four's assets: the sprites for kinds 24, 25 and 31, the monster sprites, the boss,
		// the chaser and the falling image.
		if (GameScreen.currentLevel == 9) {
			doimaBody = null;
			doimaHead = null;
			doimaTail = null;
			ruaHead = null;
			ruaBody = null;
			ruaTail = null;
			ruaSpecial = null;
			nhenBody = null;
			nhenHead = null;
			nhenTail = null;
			danhamthachBody = null;
			danhamthachHead = null;
			boss = null;
			chaser = null;
			luaroiImage = null;
			return;
		}
		// Pair five's assets: the sprites for kinds 23, 27, 30 and 34, the snow hazard and the
		// boss.
		if (GameScreen.currentLevel == 11) {
			locxoay = null;
			ranHead = null;
			ranTail = null;
			ranBody = null;
			chimBody = null;
			chimHead = null;
			chimTail = null;
			nguoituyetHead = null;
			nguoituyetBody = null;
			nguoituyetTail = null;
			snowSprite = null;
			boss = null;
		}
	}

	/**
	 * Resets the snake, timers, camera and items, loads the level-pair assets, and places the
	 * enemies for GameScreen.currentLevel.
	 */
	public final void initLevel() {
		// Everything reset here lets a lost life restart the same level cleanly, because
		// GameScreen can call this again with the same currentLevel.
		System.out.println("initLV.............");
		frameCounter = 0;
		pendingDirection = 0;
		mapCenterX = Core.Screen.width / 2;
		mapCenterY = Core.Screen.height / 2;

		mapOffsetX = 0;
		mapOffsetY = 0;

		m_item_time = 0;
		foodEaten = 0;
		slowTimer = 0;

		// Clears all four power-up slots so that no effect carries over into the new attempt.
		for (int i = 0; i < powerTimers.length; i++) {
			powerTimers[i] = 0;
			powerActive[i] = false;
		}

		// ran ban dau co 4 doan
		snake = new SnakeSegment[4];

		// The snake starts with its head at the screen centre facing down (direction 4), two body
		// segments and a tail stacked 10, 20 and 30 px above it. A 240 × 320 screen puts the head
		// at (120, 160) and the tail at (120, 130). Parts are 0 for head, 1 for body and 2 for
		// tail.
		snake[0] = new SnakeSegment(Core.Screen.width / 2, Core.Screen.height / 2, 0, 4);
		snake[1] = new SnakeSegment(Core.Screen.width / 2, Core.Screen.height / 2 - 1 * segmentSpacing, 1, 4);
		snake[2] = new SnakeSegment(Core.Screen.width / 2, Core.Screen.height / 2 - 2 * segmentSpacing, 1, 4);
		snake[3] = new SnakeSegment(Core.Screen.width / 2, Core.Screen.height / 2 - 3 * segmentSpacing, 2, 4);

		// The food (kind 5) starts visible and is placed at once. The bonus item (kind 6) and a
		// power-up of random kind start hidden and at (0, 0); they are placed when they are first
		// shown.
		m_food = new ItemSpawn(0, 0, 5, true);
		m_food2 = new ItemSpawn(0, 0, 6, false);
		m_food3 = new ItemSpawn(0, 0, Missile.randomRange(2L, 4L, new Random()), false);
		m_food.randomizePosition();

		//HIEN THI CAC MAP VA CAC THONG SO CAN THIET//
		try {

			// An odd level always loads its pair's assets. The even level loads them only when
			// m_image is null, so moving from level 1 to level 2 reuses what is loaded. The folder
			// is (level + 1) / 2: level 3 or 4 gives "/map/2/map2.png".
			if (GameScreen.currentLevel == 1 || (GameScreen.currentLevel == 2 && m_image == null)) {
				// Freeing comes before loading, so the previous pair's images can be collected
				// before the new ones are created.
				releaseLevelSprites();

				m_image = Image.createImage("/map/" + (GameScreen.currentLevel + 1) / 2 + "/map" + (GameScreen.currentLevel + 1) / 2 + ".png");
				buiCayImage = Image.createImage("/map/1/buicay.png");

				SpriteSheetLoader spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-daibang.sprite");
				daibangHead = spriteManager.animations[0];
				daibangBody = spriteManager.animations[1];
				daibangTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-sau.sprite");
				sauHead = spriteManager.animations[0];
				sauBody = spriteManager.animations[1];
				sauTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-ran.sprite");
				ranHead = spriteManager.animations[0];
				ranTail = spriteManager.animations[2];
				ranBody = spriteManager.animations[1];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-doima.sprite");
				doimaBody = spriteManager.animations[0];
				doimaHead = spriteManager.animations[1];
				doimaTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-rua.sprite");
				ruaHead = spriteManager.animations[0];
				ruaBody = spriteManager.animations[1];
				ruaTail = spriteManager.animations[2];
				ruaSpecial = spriteManager.animations[3];

			} else if (GameScreen.currentLevel == 3 || (GameScreen.currentLevel == 4 && m_image == null)) {
				// Pair two (levels 3 and 4): the sprites for kinds 25 to 28 and the meteor and
				// plane images drawn at the chaser and shooter.
				releaseLevelSprites();
				m_image = Image.createImage("/map/" + (GameScreen.currentLevel + 1) / 2 + "/map" + (GameScreen.currentLevel + 1) / 2 + ".png");

				SpriteSheetLoader spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-rua.sprite");

				ruaHead = spriteManager.animations[0];
				ruaBody = spriteManager.animations[1];
				ruaTail = spriteManager.animations[2];
				ruaSpecial = spriteManager.animations[3];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-nam.sprite");
				namSprite = spriteManager.animations[0];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-chimthienduong.sprite");

				chimBody = spriteManager.animations[0];
				chimHead = spriteManager.animations[1];
				chimTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-yeuquaimay.sprite");
				yeuBody = spriteManager.animations[0];
				yeuTail = spriteManager.animations[2];
				yeuHead = spriteManager.animations[1];

				thienthachImage = Image.createImage("/map/2/thienthach.png");
				maybayImage = Image.createImage("/map/2/maybay.png");

			} else if (GameScreen.currentLevel == 5 || (GameScreen.currentLevel == 6 && m_image == null)) {
				// Pair three (levels 5 and 6): the sprites for kinds 23, 29, 30 and 31.
				releaseLevelSprites();
				m_image = Image.createImage("/map/" + (GameScreen.currentLevel + 1) / 2 + "/map" + (GameScreen.currentLevel + 1) / 2 + ".png");

				SpriteSheetLoader spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-ran.sprite");

				ranHead = spriteManager.animations[0];
				ranTail = spriteManager.animations[2];
				ranBody = spriteManager.animations[1];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-bocap.sprite");
				bocapHead = spriteManager.animations[0];
				bocapBody = spriteManager.animations[1];
				bocapTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-locxoay.sprite");
				locxoay = spriteManager.animations[0];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-nhen.sprite");
				nhenBody = spriteManager.animations[1];
				nhenHead = spriteManager.animations[0];
				nhenTail = spriteManager.animations[2];

			} else if (GameScreen.currentLevel == 7 || (GameScreen.currentLevel == 8 && m_image == null)) {
				// Pair four (levels 7 and 8): the sprites for kinds 24, 25 and 31, the monster
				// sprites and the falling image drawn at the chaser.
				releaseLevelSprites();

				m_image = Image.createImage("/map/" + (GameScreen.currentLevel + 1) / 2 + "/map" + (GameScreen.currentLevel + 1) / 2 + ".png");

				SpriteSheetLoader spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-doima.sprite");
				doimaBody = spriteManager.animations[0];
				doimaHead = spriteManager.animations[1];
				doimaTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-rua.sprite");
				ruaHead = spriteManager.animations[0];
				ruaBody = spriteManager.animations[1];
				ruaTail = spriteManager.animations[2];
				ruaSpecial = spriteManager.animations[3];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-nhen.sprite");
				nhenBody = spriteManager.animations[1];
				nhenHead = spriteManager.animations[0];
				nhenTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-danhamthach.sprite");
				danhamthachBody = spriteManager.animations[1];
				danhamthachHead = spriteManager.animations[0];

				luaroiImage = Image.createImage("/map/4/luaroi.png");
			} else if (GameScreen.currentLevel == 9 || (GameScreen.currentLevel == 10 && m_image == null)) {
				// Pair five (levels 9 and 10): the sprites for kinds 23, 27, 30 and 34.
				releaseLevelSprites();

				m_image = Image.createImage("/map/" + (GameScreen.currentLevel + 1) / 2 + "/map" + (GameScreen.currentLevel + 1) / 2 + ".png");

				SpriteSheetLoader spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-locxoay.sprite");
				locxoay = spriteManager.animations[0];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-ran.sprite");
				ranHead = spriteManager.animations[0];
				ranTail = spriteManager.animations[2];
				ranBody = spriteManager.animations[1];

				spriteManager = new SpriteSheetLoader();

				spriteManager.load("/Sprite-chimthienduong.sprite");

				chimBody = spriteManager.animations[0];
				chimHead = spriteManager.animations[1];
				chimTail = spriteManager.animations[2];

				spriteManager = new SpriteSheetLoader();
				spriteManager.load("/Sprite-nguoituyet.sprite");
				nguoituyetHead = spriteManager.animations[1];
				nguoituyetBody = spriteManager.animations[0];
				nguoituyetTail = spriteManager.animations[2];

			} else if (GameScreen.currentLevel == 11 || (GameScreen.currentLevel == 12 && m_image == null)) {

				releaseLevelSprites();//giai phong

				m_image = Image.createImage("/map/" + (GameScreen.currentLevel + 1) / 2 + "/map" + (GameScreen.currentLevel + 1) / 2 + ".png");

				// Level 11 builds its shooter here rather than in the switch below; paint draws
				// daulau at the shooter's position.
				shooter = new Cloud();

				SpriteSheetLoader spriteLoader = new SpriteSheetLoader();
				spriteLoader.load("/Sprite-daulau.sprite");
				daulau = spriteLoader.animations[0];

			}
		} catch (IOException e) {
			// A failed load prints the trace and skips the rest of the branch. If the map image
			// itself failed, m_image stays null and the next paint calls initLevel again.
			System.out.println("loi loai bg");
			e.printStackTrace();
		}

		// Enemy spawn points sit 80 px from the screen centre, the same spots where the bushes are
		// drawn on levels 1 and 2. Each Enemy takes x, y and a kind number, and update and paint
		// branch on that kind.
		m_vec.removeAllElements();
		switch (GameScreen.currentLevel) {
			case 1:
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 24));// doi ma
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 80, 21));//sau
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2, 20));//dai bang

				m_max = 10;
				break;
			case 2:
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 - 80, 23));//ran
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 80, 24));//doima
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 21));//sau
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2, 20));//dai bang

				// Created only on level 2, the only level whose update and paint use the hunter.
				hunter = new SpriteSpawner();
				m_max = 10;
				break;
			case 3:

				m_vec.addElement(new Enemy(Core.Screen.width / 2, Core.Screen.height / 2 + 80, 26));//nam
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 25));//rua
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 80, 27));//chim
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 28));//yeu

				// Levels 3 and 4 also need a chaser and a shooter, which update moves every frame.
				chaser = new Drop();//thien thach
				shooter = new Cloud();//may bay

				m_max = 12;
				break;
			case 4:
				m_vec.addElement(new Enemy(Core.Screen.width / 2, Core.Screen.height / 2 + 80, 26));//nam
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 25));//rua
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 - 80, 27));//chim
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 28));//yeu

				chaser = new Drop();
				shooter = new Cloud();

				m_max = 12;

				break;
			case 5:
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 80, 23));//ran
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 31));//nhen
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 - 80, 29));//bo cap
				m_vec.addElement(new Enemy(Core.Screen.width / 2, Core.Screen.height / 2 - 80, 30));//locxoay

				m_max = 13;
				break;
			case 6:
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 80, 23));//ran
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 29));//bo cap
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 31));//nhen
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 - 80, 29));//bo cap
				m_vec.addElement(new Enemy(Core.Screen.width / 2, Core.Screen.height / 2 - 80, 30));//locxoay

				m_max = 13;
				break;
			case 7:
				// Levels 7 and 8 add fixed monsters next to the moving enemies: three here, four
				// on level 8.
				monsters = new Enemy[3];

				monsters[0] = new Enemy(Core.Screen.width / 2 + 90, Core.Screen.height / 2 - 100, 33);
				monsters[1] = new Enemy(Core.Screen.width / 2 + 20, Core.Screen.height / 2 + 80, 33);
				monsters[2] = new Enemy(Core.Screen.width / 2 - 60, Core.Screen.height / 2 - 110, 32);

				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 60, 24));//doi ma
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 25));//rua
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 31));//nhen

				// The boss, the chaser and monsters are all used by level 7's collision checks, so
				// all three must exist before update runs.
				boss = new Wanderer();//xe
				chaser = new Drop();
				m_max = 14;
				break;
			case 8:
				monsters = new Enemy[4];

				monsters[0] = new Enemy(Core.Screen.width / 2 + 90, Core.Screen.height / 2 - 100, 33);
				monsters[1] = new Enemy(Core.Screen.width / 2 + 20, Core.Screen.height / 2 + 80, 33);
				monsters[2] = new Enemy(Core.Screen.width / 2 - 60, Core.Screen.height / 2 - 110, 32);
				monsters[3] = new Enemy(Core.Screen.width / 2, Core.Screen.height / 2 + 110, 32);

				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 60, 25));//rua
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 31));//nhen
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 24));//doi ma

				boss = new Wanderer();//xe
				chaser = new Drop();

				m_max = 14;
				break;
			case 9:
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 - 80, 23));//ran
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 27));//chim
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 80, 30));//locxoay
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 34));//nguoi tuyet
				m_max = 15;
				// On level 9 the boss is not created; update and paint read it only when
				// currentLevel is 10.
				snowSprite = new SnowSprite();
				break;
			case 10:

				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 - 80, 23));//ran
				m_vec.addElement(new Enemy(Core.Screen.width / 2 - 80, Core.Screen.height / 2 + 80, 27));//chim
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 - 80, 30));//locxoay
				m_vec.addElement(new Enemy(Core.Screen.width / 2 + 80, Core.Screen.height / 2 + 80, 34));//nguoi tuyet

				boss = new Wanderer();
				m_max = 15;
				snowSprite = new SnowSprite();
				break;
			case 11:

				// Level 11 has no entries in the enemy list; its threats are the shooter, the
				// bullet, the worm and the worm's mover.
				swarmTimer = 0;
				swarm = new WormEnemy();

				bullet = new LoxoaySprite();
				m_max = 16;
				break;
			// Any other level gets no enemies and keeps m_max from the previous call.
			default:
				break;
		}
	}

	/**
	 * Runs once per frame in this order: input, hazards, timers, missile, animations, enemies,
	 * movement, camera, eating, self and edge checks, then the interval step. A lost life returns
	 * early and skips the later steps.
	 */
	public final void update() {

		// At most one key is handled per frame, in the order left, right, up, down, OK. A key that
		// would reverse the head, or repeat its current direction, is ignored, so a head moving
		// down (4) ignores up (3). The key state is cleared after any handled key.
		if (Core.KeyInput.isPressed(14)) {
			System.out.println(">>>>Press left key!>>>>");
			if (snake[0].direction != 6 && snake[0].direction != 5) {
				pendingDirection = 5;
			}
			Core.KeyInput.clear();
		} else if (Core.KeyInput.isPressed(15)) {
			System.out.println(">>>>Press right key!>>>>");
			if (snake[0].direction != 5 && snake[0].direction != 6) {
				pendingDirection = 6;
			}
			Core.KeyInput.clear();
		} else if (Core.KeyInput.isPressed(12)) {
			System.out.println(">>>>Press up key!>>>>");
			if (snake[0].direction != 4 && snake[0].direction != 3) {
				pendingDirection = 3;
			}
			Core.KeyInput.clear();
		} else if (Core.KeyInput.isPressed(13)) {
			System.out.println(">>>>Press down key!>>>>");
			if (snake[0].direction != 3 && snake[0].direction != 4) {
				pendingDirection = 4;
			}
			Core.KeyInput.clear();
		} else if (Core.KeyInput.isPressed(18)) {
			// OK has no effect here beyond clearing the key state.
			System.out.println(">>>>Press OK key!>>>>");
			Core.KeyInput.clear();
		}

		// Counts the slowdown down once per frame; the speed itself changes only at the next
		// interval step.
		if (slowTimer != 0) {
			slowTimer--;
		}

		// quai rieng cua tung man
		if (GameScreen.currentLevel == 2) {
			// Level 2: slot 2 freezes the hunter and slot 3 skips its contact check. A segment is
			// hit when it lies within 15 px across and from 5 px above to 25 px below the hunter's
			// point.
			if (!powerActive[2]) {
				hunter.update();
			}
			if (!powerActive[3]) {
				for (int i = 0; i < snake.length; i++) {
					if (hunter.x > snake[i].x - 15 && hunter.x < snake[i].x + 15 && hunter.y - 5 < snake[i].y
							&& hunter.y + 25 > snake[i].y) {
						loseLife();
						return;
					}
				}
			}
		} else if (GameScreen.currentLevel == 3 || GameScreen.currentLevel == 4) {
			// Levels 3 and 4: slot 2 freezes only the chaser, and the shooter keeps moving. The
			// chaser hits with a 10 px wide, 15 px tall box, while the shooter does no contact
			// damage on these levels.
			if (!powerActive[2]) {
				chaser.move();
			}
			shooter.move();
			if (!powerActive[3]) {
				for (int i = 0; i < snake.length; i++) {
					if (chaser.x > snake[i].x - 10 && chaser.x < snake[i].x + 10 && chaser.y - 15 < snake[i].y
							&& chaser.y + 15 > snake[i].y) {
						loseLife();
						return;
					}
				}
			}
		} else if (GameScreen.currentLevel == 7 || GameScreen.currentLevel == 8) {
			// Levels 7 and 8: slot 2 freezes both the boss and the chaser. Each segment is then
			// tested against the chaser, the boss while visible, and every fixed monster.
			if (!powerActive[2]) {
				boss.tick();
				chaser.move();
			}
			if (!powerActive[3]) {
				for (int i = 0; i < snake.length; i++) {
					if (chaser.x > snake[i].x - 20 && chaser.x < snake[i].x + 20 && chaser.y - 5 < snake[i].y
							&& chaser.y + 35 > snake[i].y) {
						loseLife();
						return;
					}
					if (boss.visible && boss.x > snake[i].x - 10 && boss.x < snake[i].x + 10
							&& boss.y - 10 < snake[i].y && boss.y + 10 > snake[i].y) {
						loseLife();
						return;
					}
					// Kind 33 uses a 20 px box and every other monster kind a 30 px box; for
					// example, a monster 25 px to the side of a segment hits only if it is not
					// kind 33.
					for (int j = 0; j < monsters.length; j++) {
						if (monsters[j].kind == 33) {
							if (monsters[j].x > snake[i].x - 20 && monsters[j].x < snake[i].x + 20
									&& monsters[j].y > snake[i].y - 20 && monsters[j].y < snake[i].y + 20) {
								loseLife();
								return;
							}
						} else if (monsters[j].x > snake[i].x - 30 && monsters[j].x < snake[i].x + 30
								&& monsters[j].y > snake[i].y - 30 && monsters[j].y < snake[i].y + 30) {
							loseLife();
							return;
						}
					}
				}
			}
		} else if (GameScreen.currentLevel == 9 || GameScreen.currentLevel == 10) {
			// Levels 9 and 10: only level 10 has a boss to tick, while the snow hazard animates
			// even when slot 2 is on.
			if (GameScreen.currentLevel == 10 && !powerActive[2]) {
				boss.tick();
			}
			// Every 4 frames the snow sprite steps forward while active until frame 12, then
			// respawns and steps back to frame 0 while inactive before turning active again. Its 8
			// px wide, 10 px tall hit box is checked in both phases.
			snowSprite.frame++;
			if (snowSprite.frame == 4) {
				snowSprite.frame = 0;
				if (snowSprite.active) {
					snowSprite.sprite.nextFrame();
					if (snowSprite.sprite.frameIndex == 12) {
						snowSprite.active = false;
						snowSprite.respawn();
					}
				} else {
					snowSprite.sprite.prevFrame();
					if (snowSprite.sprite.frameIndex == 0) {
						snowSprite.active = true;
					}
				}
			}
			if (!powerActive[3]) {
				for (int i = 0; i < snake.length; i++) {
					if (snowSprite.x > snake[i].x - 8 && snowSprite.x < snake[i].x + 8 && snowSprite.y - 10 < snake[i].y
							&& snowSprite.y + 10 > snake[i].y) {
						loseLife();
						return;
					}
					if (GameScreen.currentLevel == 10 && boss.visible && boss.x > snake[i].x - 10
							&& boss.x < snake[i].x + 10 && boss.y - 10 < snake[i].y && boss.y + 10 > snake[i].y) {
						loseLife();
						return;
					}
				}
			}
		} else if (GameScreen.currentLevel == 11) {
			// Level 11: slot 2 freezes the daulau animation, the shooter and the bullet's own
			// counter. daulau advances when frameCounter is even before this frame's increment.
			if (!powerActive[2]) {
				if (frameCounter % 2 == 0) {
					daulau.nextFrame();
				}

				shooter.move();

				// While visible, the bullet's sprite jumps two frames every 6 frames, and when the
				// frame index comes back to 0 the bullet moves and hides. While hidden, it shows
				// again after 50 frames.
				bullet.frame++;

				if (bullet.visible) {
					if (bullet.frame == 6) {
						bullet.frame = 0;
						bullet.sprite.nextFrame();
						bullet.sprite.nextFrame();
						if (bullet.sprite.frameIndex == 0) {
							bullet.randomizePosition();
							bullet.visible = false;
						}
					}
				} else if (bullet.frame == 50) {
					bullet.frame = 0;
					bullet.visible = true;
				}
			}
			// The worm is frozen by slot 2, but missile hits and contact damage are still checked
			// against each of its segments every frame, not only at the interval step.
			if (swarm.active) {
				if (!powerActive[2]) {
					swarm.update();
				}

				for (int i = 0; i < swarm.segments.length; i++) {
					if (missile.active && missile.x > swarm.segments[i].x - 10 && missile.x < swarm.segments[i].x + 10
							&& missile.y > swarm.segments[i].y - 10 && missile.y < swarm.segments[i].y + 10) {
						// A kind 1 missile sends the worm into its disappearing state; any other
						// kind makes it reappear and removes its mover. Both run a 200-frame
						// spawnTimer.
						if (missile.kind == 1) {
							swarm.appearing = false;
							swarm.disappearing = true;
							swarm.spawnTimer = 200;
						} else {
							swarm.disappearing = false;
							swarm.appearing = true;
							swarm.spawnTimer = 200;
							swarm.mover.active = false;
						}
					}
					// Any segment touching any worm segment within 10 px costs a life and ends the
					// frame.
					if (!powerActive[3]) {
						for (int j = 0; j < snake.length; j++) {
							if (snake[j].x > swarm.segments[i].x - 10 && snake[j].x < swarm.segments[i].x + 10
									&& snake[j].y > swarm.segments[i].y - 10 && snake[j].y < swarm.segments[i].y + 10) {
								loseLife();
								return;
							}
						}
					}
				}
			} else {
				// sau mot luc thi tao lai con sau
				swarmTimer++;
				// The worm has been inactive for 600 frames here, so a fresh one replaces it.
				if (swarmTimer == 600) {
					swarmTimer = 0;
					swarm = new WormEnemy();
				}
			}

			// Per segment: the shooter hits within 15 px, the bullet within 25 px while visible,
			// and the worm's mover within 10 px while active. Slot 3 skips all three tests.
			for (int i = 0; i < snake.length; i++) {
				if (!powerActive[3]) {
					if (shooter.x > snake[i].x - 15 && shooter.x < snake[i].x + 15 && shooter.y - 15 < snake[i].y
							&& shooter.y + 15 > snake[i].y) {
						loseLife();
						return;
					}
					if (bullet.visible && bullet.x > snake[i].x - 25 && bullet.x < snake[i].x + 25
							&& bullet.y - 25 < snake[i].y && bullet.y + 25 > snake[i].y) {
						loseLife();
						return;
					}
					if (swarm.mover.active && swarm.mover.x > snake[i].x - 10 && swarm.mover.x < snake[i].x + 10
							&& swarm.mover.y > snake[i].y - 10 && swarm.mover.y < snake[i].y + 10) {
						loseLife();
						return;
					}
				}
			}
		}

		// dem nguoc thoi gian power-up
		for (int i = 0; i < powerTimers.length; i++) {
			// A slot switched on with 200 frames turns off during the 200th update after that,
			// because the test comes after the decrement.
			if (powerActive[i]) {
				powerTimers[i]--;

				if (powerTimers[i] <= 0) {
					powerActive[i] = false;
				}
			}
		}

		// An active missile keeps moving until it ends. Only when it is idle can slot 1 (kind 1,
		// with vibration) or else slot 0 (kind 0) launch it again, so slot 1 wins if both are set.
		if (missile.active) {
			missile.move();
		} else if (powerActive[1]) {
			missile.kind = 1;
			missile.launch();
			if (Core.Screen.deviceId != 7 && Core.Screen.deviceId != 45) {
				sound.stop(2);
				sound.stop(3);
				sound.play(3, 1);
			}
		} else if (powerActive[0]) {
			missile.kind = 0;
			missile.launch();
		}

		// frameCounter is reset at every interval step, so the even check fires at counts 2 and 4:
		// twice per 5 frames normally, and 5 times per 10 frames while slowed.
		frameCounter++;
		if (frameCounter % 2 == 0) {
			starIcon.nextFrame();
			heartIcon.nextFrame();
			scrollIcon.nextFrame();
			gemIcon.nextFrame();
			potionIcon.nextFrame();
			keyIcon.nextFrame();
			// The monster sprites on levels 7 and 8 keep animating even while slot 2 is on.
			if (GameScreen.currentLevel == 7 || GameScreen.currentLevel == 8) {
				danhamthachHead.nextFrame();
				danhamthachBody.nextFrame();
			}
		}

		// When a timer runs out, its item is withdrawn by clearing the visible flag. Eating the
		// item also sets the timer to 0 so it cannot fire later.
		if (m_item_time != 0) {
			m_item_time--;

			if (m_item_time == 0) {
				m_food2.visible = false;
			}
		}
		if (m_item_time2 != 0) {
			m_item_time2--;

			if (m_item_time2 == 0) {
				m_food3.visible = false;
			}
		}

		// Slot 2 freezes every enemy. A kind 26 enemy is still updated after being eaten, but the
		// draw code skips it once it is not alive. Enemies of one kind share one sprite set, so
		// the two kind 29 enemies on level 6 advance the same sprites twice per tick.
		if (!powerActive[2]) {
			for (int i = 0; i < m_vec.size(); i++) {
				Enemy enemy = (Enemy) m_vec.elementAt(i);
				if (enemy.alive || enemy.kind == 26) {
					enemy.update();
					if (!enemy.hidden && frameCounter % 2 == 0) {
						if (enemy.kind == 20) {
							daibangBody.nextFrame();
							daibangHead.nextFrame();
							daibangTail.nextFrame();
						} else if (enemy.kind == 21) {
							sauTail.nextFrame();
							sauHead.nextFrame();
							sauBody.nextFrame();
						} else if (enemy.kind == 23) {
							ranTail.nextFrame();
							ranBody.nextFrame();
							ranHead.nextFrame();
						} else if (enemy.kind == 24) {
							doimaHead.nextFrame();
							doimaTail.nextFrame();
							doimaBody.nextFrame();
						} else if (enemy.kind == 25) {
							ruaBody.nextFrame();
							ruaHead.nextFrame();
							ruaTail.nextFrame();
							ruaSpecial.nextFrame();
						} else if (enemy.kind == 26) {
							namSprite.nextFrame();
						} else if (enemy.kind == 27) {
							chimHead.nextFrame();
							chimTail.nextFrame();
							chimBody.nextFrame();
						} else if (enemy.kind == 28) {
							yeuTail.nextFrame();
							yeuHead.nextFrame();
							yeuBody.nextFrame();
						} else if (enemy.kind == 29) {
							bocapBody.nextFrame();
							bocapTail.nextFrame();
							bocapHead.nextFrame();
						} else if (enemy.kind == 30) {
							locxoay.nextFrame();
						} else if (enemy.kind == 31) {
							nhenHead.nextFrame();
							nhenTail.nextFrame();
							nhenBody.nextFrame();
						} else if (enemy.kind == 34) {
							nguoituyetHead.nextFrame();
							nguoituyetTail.nextFrame();
							nguoituyetBody.nextFrame();
						}
					}
				}
			}
		}

		// The tail's direction is read before the movement loop changes it; the growth code below
		// uses it to place a new tail behind the old one.
		int tailDirection = snake[snake.length - 1].direction;
		// di chuyen ran, moi doan theo huong cua doan truoc
		for (int i = snake.length - 1; i >= 0; i--) {
			// Walking from the tail to the head, each segment copies its leader's direction before
			// the leader's own iteration changes it, so a turn travels one segment back at each
			// interval step. Each segment has moved 10 px since the last step, exactly
			// segmentSpacing, so it turns where its leader turned.
			switch (snake[i].direction) {
				case 3:
					snake[i].y -= speed;
					break;
				case 4:
					snake[i].y += speed;
					break;
				case 5:
					snake[i].x -= speed;
					break;
				case 6:
					snake[i].x += speed;
					break;
				default:
					break;
			}

			if (i > 0 && frameCounter % directionChangeInterval == 0) {
				snake[i].direction = snake[i - 1].direction;
			}
		}

		// cuon map theo dau ran
		switch (snake[0].direction) {
			// The camera moves with the head only while the head is at or past the screen centre
			// in its direction of travel and the map edge is not yet reached. With a 240-wide
			// screen and a 320-wide map, scrolling left continues only while 120 + mapOffsetX + 10
			// <= 160, that is, while mapOffsetX is at most 30.
			case 3://up
				if (mapCenterY + mapOffsetY + 10 <= m_image.getHeight() / 2
						&& snake[0].y + mapOffsetY + speed < Core.Screen.height / 2) {
					mapOffsetY += speed;
				}
				break;
			case 4:
				if (mapCenterY + mapOffsetY - 10 >= Core.Screen.height - m_image.getHeight() / 2
						&& snake[0].y + mapOffsetY - speed > Core.Screen.height / 2) {
					mapOffsetY -= speed;
				}
				break;
			case 5:
				if (mapCenterX + mapOffsetX + 10 <= m_image.getWidth() / 2
						&& snake[0].x + mapOffsetX + speed <= Core.Screen.width / 2) {
					mapOffsetX += speed;
				}
				break;
			case 6:
				if (mapCenterX + mapOffsetX - 10 >= Core.Screen.width - m_image.getWidth() / 2
						&& snake[0].x + mapOffsetX - speed >= Core.Screen.width / 2) {
					mapOffsetX -= speed;
				}
				break;
			default:
				break;
		}

		// an diem thuong
		if (m_food2.visible && snake[0].x == m_food2.x && snake[0].y == m_food2.y) {
			// The bonus item needs an exact match of head and item coordinates; the head moves in
			// whole steps of speed along the grid set by the start position.
			if (Core.Screen.deviceId != 7 && Core.Screen.deviceId != 45) {
				sound.stop(2);
				sound.stop(3);
				sound.play(2, 1);
			}
			// Worth 100 points. Setting its timer to 0 stops the countdown from hiding a later
			// bonus item early.
			GameScreen.score += 100;
			m_food2.visible = false;
			m_item_time = 0;
		}

		// an vat pham power-up
		if (m_food3.visible && snake[0].x == m_food3.x && snake[0].y == m_food3.y) {
			// Hidden before its effect applies, so the power-up item counts only once.
			m_food3.visible = false;
			if (Core.Screen.deviceId != 7 && Core.Screen.deviceId != 45) {
				sound.stop(2);
				sound.stop(3);
				sound.play(2, 1);
			}
			// Kind 4 shortens the snake; kinds 2 and 3 switch on power-up slot powerActive[kind] for
			// 200 frames.
			if (m_food3.kind != 4) {
				// Kinds 2 and 3 index the power-up slots directly; kind 4 removes segments through
				// trimSnake instead.
				powerActive[m_food3.kind] = true;
				powerTimers[m_food3.kind] = 200;
			} else {
				trimSnake();
			}
			m_item_time2 = 0;
		}

		//An thuc an
		if (snake[0].x == m_food.x && snake[0].y == m_food.y) {
			// The food has no visible flag and is always present, so a position match alone
			// counts.
			if (Core.Screen.deviceId != 7 && Core.Screen.deviceId != 45) {
				sound.stop(2);
				sound.stop(3);
				sound.play(2, 1);
			}
			// Worth 10 points, and it moves to a new random spot at once.
			GameScreen.score += 10;
			foodEaten++;
			m_max--;
			// Lowering m_max to 0 only raises the flag; the level change happens wherever
			// GameScreen reads it.
			if (m_max == 0) {
				GameScreen.levelCleared = true;
			}

			m_food.randomizePosition();

			// Every third food shows the heart bonus for 200 frames at a fresh spot. At food 6
			// this and the growth below both apply, and at food 12 the power-up too.
			if (foodEaten % 3 == 0) {
				m_item_time = 200;
				m_food2.randomizePosition();
				m_food2.visible = true;
			}

			// Every second food appends a tail in a new array one longer; the old segment objects
			// are kept and the old tail becomes a body segment.
			if (foodEaten % 2 == 0) {
				SnakeSegment[] temp = new SnakeSegment[snake.length + 1];
				for (int i = 0; i < snake.length; i++) {
					temp[i] = snake[i];
				}

				// them duoi moi phia sau duoi cu
				if (tailDirection == 3)//up
				{
					// The new tail starts 10 px behind the old tail, against the direction the
					// tail had before this frame's move. A tail moving up at (120, 130) gets a new
					// tail at (120, 140), facing up.
					temp[temp.length - 1] = new SnakeSegment(temp[temp.length - 2].x, temp[temp.length - 2].y + segmentSpacing, 2, tailDirection);
				} else if (tailDirection == 4)//down
				{
					temp[temp.length - 1] = new SnakeSegment(temp[temp.length - 2].x, temp[temp.length - 2].y - segmentSpacing, 2, tailDirection);
				} else if (tailDirection == 5)//left
				{
					temp[temp.length - 1] = new SnakeSegment(temp[temp.length - 2].x + segmentSpacing, temp[temp.length - 2].y, 2, tailDirection);
				} else if (tailDirection == 6)//right
				{
					temp[temp.length - 1] = new SnakeSegment(temp[temp.length - 2].x - segmentSpacing, temp[temp.length - 2].y, 2, tailDirection);
				}

				temp[temp.length - 2].part = 1;
				snake = temp;
			}

			// Every fourth food spawns a new visible power-up of random kind for 250 frames,
			// replacing any power-up still on the map.
			if (foodEaten % 4 == 0) {
				m_food3 = new ItemSpawn(0, 0, Missile.randomRange(2L, 4L, new Random()), true);
				m_food3.randomizePosition();
				m_item_time2 = 250;

			}
		}

		// dau ran cham than
		for (int i = 1; i < snake.length; i++) {
			// Hitting its own body needs an exact coordinate match. The life rule of loseLife is
			// repeated inline here without returning, so the rest of the frame still runs.
			if (snake[0].x == snake[i].x && snake[0].y == snake[i].y) {
				if (--GameScreen.bonus > 0) {
					GameScreen.levelCleared = true;
					if (GameScreen.currentLevel > 0) {
						restartRequested = true;
					}
				} else {
					GameScreen.gameLost = true;
				}
			}
		}

		//ran ra khoi map
		if (snake[0].x < mapMinX + 10 || snake[0].x > mapMinX + 320 - 10 || snake[0].y < mapMinY + 10
				|| snake[0].y > mapMinY + 320 - 10) {
			// The head may come no closer than 10 px to any edge of the 320 × 320 area; with
			// mapMinX = -40, x must stay between -30 and 270. Breaking this costs a life by the
			// same inline rule.
			if (--GameScreen.bonus > 0) {
				GameScreen.levelCleared = true;
				if (GameScreen.currentLevel > 0) {
					restartRequested = true;
				}
			} else {
				GameScreen.gameLost = true;
			}
		}

		// Once per interval: speed, turning and enemy reactions are applied only here.
		if (frameCounter % directionChangeInterval == 0) {

			// Speed and interval change together and only at this boundary, so every interval runs
			// at one speed and still covers 10 px.
			if (slowTimer != 0) {
				speed = 1;
				directionChangeInterval = 10;
			} else {
				speed = 2;
				directionChangeInterval = 5;
			}

			// Reset here rather than wrapped, so the next interval starts counting from 1 whatever
			// length it has.
			frameCounter = 0;

			// The queued turn reaches the head only now, after the body already copied the old
			// directions this frame.
			if (pendingDirection != 0) {
				snake[0].direction = pendingDirection;
				pendingDirection = 0;
				System.out.println("(" + snake[0].x + "," + snake[0].y + ")");
			}

			//xu li va cham vat
			for (int i = 0; i < m_vec.size(); i++) {
				// Enemies react and collide only at interval steps, unlike the level hazards
				// above, which are checked every frame.
				Enemy obstacle1 = (Enemy) m_vec.elementAt(i);

				// Kind 30 is never hit by the missile. A kind 1 missile starts the dying state; any
				// other kind hides the enemy. Both last through a 200-frame timer.
				if (missile.active && obstacle1.kind != 30 && missile.x > obstacle1.x - 20 && missile.x < obstacle1.x + 20
						&& missile.y > obstacle1.y - 20 && missile.y < obstacle1.y + 20) {
					if (missile.kind == 1) {
						obstacle1.dying = true;
						obstacle1.timer = 200;
					} else {
						obstacle1.hidden = true;
						obstacle1.timer = 200;
					}
				}

				// Only alive enemies that are neither hidden nor dying chase the snake or hurt it.
				if (!obstacle1.hidden && !obstacle1.dying && obstacle1.alive) {
					// quai lao toi khi ran o gan cung hang/cot
					if (!powerActive[2]) {
						// Kind 20 charges when the head is within 6 px of its column and up to 60
						// px away, or within 6 px of its row and up to 60 px away. An enemy at
						// (100, 100) with the head at (103, 70) gets pattern 19, direction 3 (up)
						// and timer 20. An enemy already charging (pattern 19) is not retargeted.
						if (obstacle1.kind == 20 && obstacle1.pattern != 19) {
							if (snake[0].x > obstacle1.x - 6 && snake[0].x < obstacle1.x + 6) {
								if (snake[0].y > obstacle1.y - 60 && snake[0].y < obstacle1.y) {
									obstacle1.pattern = 19;
									obstacle1.direction = 3;
									obstacle1.timer = 20;
								} else if (snake[0].y > obstacle1.y && snake[0].y < obstacle1.y + 60) {
									obstacle1.pattern = 19;
									obstacle1.direction = 4;
									obstacle1.timer = 20;
								}
							} else if (snake[0].y > obstacle1.y - 6 && snake[0].y < obstacle1.y + 6) {
								if (snake[0].x > obstacle1.x - 60 && snake[0].x < obstacle1.x) {
									obstacle1.pattern = 19;
									obstacle1.direction = 5;
									obstacle1.timer = 20;
								} else if (snake[0].x > obstacle1.x && snake[0].x < obstacle1.x + 60) {
									obstacle1.pattern = 19;
									obstacle1.direction = 6;
									obstacle1.timer = 20;
								}
							}
						} else if (obstacle1.kind == 23 && obstacle1.pattern != 19) {
							// Kind 23 charges by the same rule as kind 20.
							if (snake[0].x > obstacle1.x - 6 && snake[0].x < obstacle1.x + 6) {
								if (snake[0].y > obstacle1.y - 60 && snake[0].y < obstacle1.y) {
									obstacle1.pattern = 19;
									obstacle1.direction = 3;
									obstacle1.timer = 20;
								} else if (snake[0].y > obstacle1.y && snake[0].y < obstacle1.y + 60) {
									obstacle1.pattern = 19;
									obstacle1.direction = 4;
									obstacle1.timer = 20;
								}
							} else if (snake[0].y > obstacle1.y - 6 && snake[0].y < obstacle1.y + 6) {
								if (snake[0].x > obstacle1.x - 60 && snake[0].x < obstacle1.x) {
									obstacle1.pattern = 19;
									obstacle1.direction = 5;
									obstacle1.timer = 20;
								} else if (snake[0].x > obstacle1.x && snake[0].x < obstacle1.x + 60) {
									obstacle1.pattern = 19;
									obstacle1.direction = 6;
									obstacle1.timer = 20;
								}
							}
						} else if (obstacle1.kind == 25 && obstacle1.pattern != 19) {
							// Kind 25 charges by the same rule; paint draws it with ruaSpecial
							// while its pattern is 19.
							if (snake[0].x > obstacle1.x - 6 && snake[0].x < obstacle1.x + 6) {
								if (snake[0].y > obstacle1.y - 60 && snake[0].y < obstacle1.y) {
									obstacle1.pattern = 19;
									obstacle1.direction = 3;
									obstacle1.timer = 20;
								} else if (snake[0].y > obstacle1.y && snake[0].y < obstacle1.y + 60) {
									obstacle1.pattern = 19;
									obstacle1.direction = 4;
									obstacle1.timer = 20;
								}
							} else if (snake[0].y > obstacle1.y - 6 && snake[0].y < obstacle1.y + 6) {
								if (snake[0].x > obstacle1.x - 60 && snake[0].x < obstacle1.x) {
									obstacle1.pattern = 19;
									obstacle1.direction = 5;
									obstacle1.timer = 20;
								} else if (snake[0].x > obstacle1.x && snake[0].x < obstacle1.x + 60) {
									obstacle1.pattern = 19;
									obstacle1.direction = 6;
									obstacle1.timer = 20;
								}
							}
						}
					}

					// Contact boxes differ by kind, and each segment is tested, not only the head.
					// Slot 3 skips them all.
					if (!powerActive[3]) {
						for (int h = 0; h < snake.length; h++) {
							if (obstacle1.kind == 20) {//dai bang
								if (obstacle1.x > snake[h].x - 12 && obstacle1.x < snake[h].x + 12
										&& obstacle1.y > snake[h].y - 12 && obstacle1.y < snake[h].y + 12) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 21) {//sau
								if (obstacle1.x > snake[h].x - 10 && obstacle1.x < snake[h].x + 10
										&& obstacle1.y > snake[h].y - 10 && obstacle1.y < snake[h].y + 10) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 23) {//ran
								if (obstacle1.x > snake[h].x - 10 && obstacle1.x < snake[h].x + 10
										&& obstacle1.y > snake[h].y - 10 && obstacle1.y < snake[h].y + 10) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 25) {//rua
								if (obstacle1.x > snake[h].x - 10 && obstacle1.x < snake[h].x + 10
										&& obstacle1.y > snake[h].y - 10 && obstacle1.y < snake[h].y + 10) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 24) {//doi ma
								// Kind 24 uses a lopsided box: a hit when the enemy is from 5 px
								// left to 20 px right of the segment and within 13 px up or down.
								if (obstacle1.x > snake[h].x - 5 && obstacle1.x < snake[h].x + 20
										&& obstacle1.y > snake[h].y - 13 && obstacle1.y < snake[h].y + 13) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 26) {//nam
								// Kind 26 costs no life: touching it slows the snake for 200
								// frames and removes it.
								if (obstacle1.x > snake[h].x - 8 && obstacle1.x < snake[h].x + 8
										&& obstacle1.y > snake[h].y - 8 && obstacle1.y < snake[h].y + 8) {
									slowTimer = 200;
									obstacle1.alive = false;
								}
							} else if (obstacle1.kind == 27) {//chim
								if (obstacle1.x > snake[h].x - 15 && obstacle1.x < snake[h].x + 15
										&& obstacle1.y > snake[h].y - 15 && obstacle1.y < snake[h].y + 15) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 28) {//yeu
								if (obstacle1.x > snake[h].x - 8 && obstacle1.x < snake[h].x + 8
										&& obstacle1.y > snake[h].y - 8 && obstacle1.y < snake[h].y + 8) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 29) {//bo cap
								if (obstacle1.x > snake[h].x - 12 && obstacle1.x < snake[h].x + 12
										&& obstacle1.y > snake[h].y - 12 && obstacle1.y < snake[h].y + 12) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 30) {//loc xoay
								// Kind 30 has the widest box at 25 px, and the missile test above
								// never hits it.
								if (obstacle1.x > snake[h].x - 25 && obstacle1.x < snake[h].x + 25
										&& obstacle1.y > snake[h].y - 25 && obstacle1.y < snake[h].y + 25) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 31) {//nhen
								if (obstacle1.x > snake[h].x - 10 && obstacle1.x < snake[h].x + 10
										&& obstacle1.y > snake[h].y - 10 && obstacle1.y < snake[h].y + 10) {
									loseLife();
									return;
								}
							} else if (obstacle1.kind == 34 && obstacle1.x > snake[h].x - 10
									&& obstacle1.x < snake[h].x + 10 && obstacle1.y > snake[h].y - 10
									&& obstacle1.y < snake[h].y + 10) {//nguoi tuyet
								loseLife();
								return;
							}
						}
					}
				}
			}
		}
	}

	// mat mot mang: choi lai man hoac thua
	private void loseLife() {
		// Costs one life from GameScreen.bonus. With lives left it sets levelCleared, plus
		// restartRequested when the level is above 0; on level 0 or below only levelCleared is
		// set. With none left it sets gameLost.
		if (--GameScreen.bonus > 0) {
			GameScreen.levelCleared = true;
			if (GameScreen.currentLevel > 0) {
				restartRequested = true;
				return;
			}
		} else {
			GameScreen.gameLost = true;
		}
	}

	/**
	 * Shortens the static snake while keeping its first segments and making the last one kept the
	 * tail: 6 or more segments lose two (7 become 5, keeping indices 0 to 4), 5 become 4, and 4 or
	 * fewer stay unchanged, so the snake never drops below its starting length.
	 */
	public static void trimSnake() {
		if (snake.length >= 6) {
			SnakeSegment[] temp = new SnakeSegment[snake.length - 2];

			for (int i = 0; i < snake.length - 3; i++) {
				temp[i] = snake[i];
			}

			//tail
			temp[temp.length - 1] = snake[temp.length - 1];
			temp[temp.length - 1].part = 2;
			snake = temp;
			return;
		}
		// Five segments keep indices 0 to 3, and index 3 becomes the tail.
		if (snake.length == 5) {
			SnakeSegment[] temp = new SnakeSegment[snake.length - 1];

			for (int i = 0; i < snake.length - 2; i++) {
				temp[i] = snake[i];
			}

			//tail
			temp[temp.length - 1] = snake[temp.length - 1];
			temp[temp.length - 1].part = 2;
			snake = temp;
		}
	}

	/**
	 * Draws in layers: map, snake, enemies, missile, level extras, items, then the HUD. Each world
	 * position is shifted by mapOffsetX and mapOffsetY, while the HUD uses fixed screen positions.
	 */
	public final void paint(Graphics g) {
		// Without a map image, this frame loads the level instead of drawing, which is also how
		// assets come back after releaseAll nulls m_image.
		if (m_image == null) {
			initLevel();
			return;
		}
		//map
		g.drawImage(this.m_image, mapCenterX + mapOffsetX, mapCenterY + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);

		//ran
		for (int i = snake.length - 1; i >= 0; i--) {
			// Drawing runs from the tail to the head so the head lands on top. While slot 3 is on,
			// the alternate sprite set replaces the normal one.
			if (powerActive[3]) {
				if (snake[i].part == 2) {
					//tail
					if (snake[i].direction == 4) {
						enemyDeath.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
					} else if (snake[i].direction == 3) {
						enemyDeath.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 180, g);
					} else if (snake[i].direction == 5) {
						enemyDeath.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 90, g);
					} else if (snake[i].direction == 6) {
						enemyDeath.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 270, g);
					}
				} else if (snake[i].part == 1) {
					//body
					if (snake[i].direction == 4) {
						enemyTail.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
					} else if (snake[i].direction == 3) {
						enemyTail.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 180, g);
					} else if (snake[i].direction == 5) {
						enemyTail.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 90, g);
					} else if (snake[i].direction == 6) {
						enemyTail.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 270, g);
					}
				} else if (snake[i].part == 0) {
					//head
					if (snake[i].direction == 4) {
						enemyHead.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
					} else if (snake[i].direction == 3) {
						enemyHeadLeft.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 180, g);
					} else if (snake[i].direction == 5) {
						enemyBody.setTransform(1);
						enemyBody.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
					} else if (snake[i].direction == 6) {
						enemyBody.setTransform(0);
						enemyBody.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
					}
				}
			} else if (snake[i].part == 2) {
				//tail
				if (snake[i].direction == 4) {
					// Normal tail: drawn as is when moving down and rotated 180, 90 or 270 for up,
					// left and right.
					bodyLeft.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
				} else if (snake[i].direction == 3) {
					bodyLeft.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 180, g);
				} else if (snake[i].direction == 5) {
					bodyLeft.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 90, g);
				} else if (snake[i].direction == 6) {
					bodyLeft.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 270, g);
				}
			} else if (snake[i].part == 1) {
				//body
				if (snake[i].direction == 4) {
					bodyDown.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
				} else if (snake[i].direction == 3) {
					bodyDown.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 180, g);
				} else if (snake[i].direction == 5) {
					bodyDown.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 90, g);
				} else if (snake[i].direction == 6) {
					bodyDown.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 270, g);
				}
			} else if (snake[i].part == 0) {
				//head
				if (snake[i].direction == 4) {
					// Normal head: headDown for down, headLeft rotated for up, and headUp for the
					// sides with transform 1 for left and 0 for right.
					headDown.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
				} else if (snake[i].direction == 3) {
					headLeft.drawRotated(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, 180, g);
				} else if (snake[i].direction == 5) {
					headUp.setTransform(1);
					headUp.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
				} else if (snake[i].direction == 6) {
					headUp.setTransform(0);
					headUp.draw(snake[i].x + mapOffsetX, snake[i].y + mapOffsetY, g);
				}
			}
		}

		//obstacles
		for (int i = 0; i < m_vec.size(); i++) {
			Enemy enemy = (Enemy) m_vec.elementAt(i);
			// Dead enemies are skipped, which hides an eaten kind 26 even though update still
			// advances it.
			if (enemy.alive) {
				if (enemy.kind == 20) {//dai bang
					// A dying enemy shows only its death effect. A hidden one is drawn normally
					// with its spawn effect on top.
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							daibangBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							daibangHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							daibangTail.setTransform(1);
							daibangTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							daibangTail.setTransform(0);
							daibangTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 21) {//sau
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							sauTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							sauHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							sauBody.setTransform(1);
							sauBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							sauBody.setTransform(0);
							sauBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 23) {//ran
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							ranTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							ranHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							ranBody.setTransform(0);
							ranBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							ranBody.setTransform(1);
							ranBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 24) {//doi ma
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							doimaHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							doimaBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							doimaTail.setTransform(1);
							doimaTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							doimaTail.setTransform(0);
							doimaTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 25) {//rua
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						// While charging (pattern 19) kind 25 uses its special sprite whatever its
						// direction.
						if (enemy.pattern == 19) {
							ruaSpecial.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 3) {
							ruaBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							ruaHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							ruaTail.setTransform(1);
							ruaTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							ruaTail.setTransform(0);
							ruaTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 26) {//nam
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction != 3 && enemy.direction != 4) {
							// Kind 26 uses one sprite, rotated 90 when moving left or right.
							namSprite.drawRotated(enemy.x + mapOffsetX, enemy.y + mapOffsetY, 90, g);
						} else {
							namSprite.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 27) {//chim
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							chimHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							chimBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							chimTail.setTransform(0);
							chimTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							chimTail.setTransform(1);
							chimTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 28) {//yeu
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							yeuTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							yeuBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							yeuHead.setTransform(0);
							yeuHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							yeuHead.setTransform(1);
							yeuHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 29) {//bo cap
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							bocapBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							bocapHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							bocapTail.setTransform(0);
							bocapTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							bocapTail.setTransform(1);
							bocapTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 30) {//loc xoay
					// Kind 30 has no dying or hidden look, matching the missile never hitting it.
					locxoay.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
				} else if (enemy.kind == 31) {//nhen
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							nhenHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							nhenBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							nhenTail.setTransform(0);
							nhenTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							nhenTail.setTransform(1);
							nhenTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				} else if (enemy.kind == 34) {//nguoi tuyet
					if (enemy.dying) {
						enemy.deathEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
					} else {
						if (enemy.direction == 3) {
							nguoituyetHead.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 4) {
							nguoituyetBody.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 5) {
							nguoituyetTail.setTransform(1);
							nguoituyetTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						} else if (enemy.direction == 6) {
							nguoituyetTail.setTransform(0);
							nguoituyetTail.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
						if (enemy.hidden) {
							enemy.spawnEffect.draw(enemy.x + mapOffsetX, enemy.y + mapOffsetY, g);
						}
					}
				}
			}
		}

		// The missile is drawn only while it is flying.
		if (missile.active) {
			missile.sprite.draw(missile.x + mapOffsetX, missile.y + mapOffsetY, g);
		}

		// Level 1 draws only the bushes; level 2 also draws its hunter, under them.
		if (GameScreen.currentLevel == 1 || GameScreen.currentLevel == 2) {
			if (GameScreen.currentLevel == 2) {
				hunter.sprite.draw(hunter.x + mapOffsetX, hunter.y + mapOffsetY, g);
			}
			// The four bushes sit 80 px from the screen centre in world coordinates and so move
			// with the camera.
			g.drawImage(this.buiCayImage, Core.Screen.width / 2 - 80 + mapOffsetX, Core.Screen.height / 2 - 80 + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.buiCayImage, Core.Screen.width / 2 - 80 + mapOffsetX, Core.Screen.height / 2 + 80 + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.buiCayImage, Core.Screen.width / 2 + 80 + mapOffsetX, Core.Screen.height / 2 - 80 + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.buiCayImage, Core.Screen.width / 2 + 80 + mapOffsetX, Core.Screen.height / 2 + 80 + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);
		} else if (GameScreen.currentLevel == 3 || GameScreen.currentLevel == 4) {
			g.drawImage(this.thienthachImage, chaser.x + mapOffsetX, chaser.y + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.maybayImage, shooter.x + mapOffsetX, shooter.y + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);
		} else if (GameScreen.currentLevel == 7 || GameScreen.currentLevel == 8) {
			// The monsters are drawn after the enemy list, so they appear above it.
			for (int i = 0; i < monsters.length; i++) {
				if (monsters[i].kind == 32) {
					danhamthachHead.draw(monsters[i].x + mapOffsetX, monsters[i].y + mapOffsetY, g);
				} else {
					danhamthachBody.draw(monsters[i].x + mapOffsetX, monsters[i].y + mapOffsetY, g);
				}
			}

			if (boss.visible) {
				boss.sprite.draw(boss.x + mapOffsetX, boss.y + mapOffsetY, g);//xe
			}

			g.drawImage(this.luaroiImage, chaser.x + mapOffsetX, chaser.y + mapOffsetY, Graphics.HCENTER | Graphics.VCENTER);
		} else if (GameScreen.currentLevel == 9 || GameScreen.currentLevel == 10) {
			if (GameScreen.currentLevel == 10 && boss.visible) {
				boss.sprite.draw(boss.x + mapOffsetX, boss.y + mapOffsetY, g);//xe
			}
			snowSprite.sprite.draw(snowSprite.x + mapOffsetX, snowSprite.y + mapOffsetY, g);

		} else if (GameScreen.currentLevel == 11) {
			// On level 11 the shooter is drawn as daulau and the bullet only while visible.
			daulau.draw(shooter.x + mapOffsetX, shooter.y + mapOffsetY, g);

			if (bullet.visible) {
				bullet.sprite.draw(bullet.x + mapOffsetX, bullet.y + mapOffsetY, g);
			}

			// Worm segments are drawn from the tail to the head with the worm's own sprites. The
			// disappearing state replaces each segment's look, and the appearing state adds an
			// overlay on top of it.
			if (swarm.active) {
				for (int i = swarm.segments.length - 1; i >= 0; i--) {
					if (swarm.disappearing) {
						swarm.disappearSprite.draw(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, g);
					} else {
						if (swarm.segments[i].part == 2) {
							//tail
							if (swarm.segments[i].direction == 4) {
								swarm.spawnSprite.drawRotated(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, 180, g);
							} else if (swarm.segments[i].direction == 3) {
								swarm.spawnSprite.draw(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, g);
							} else if (swarm.segments[i].direction == 5) {
								swarm.spawnSprite.drawRotated(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, 270, g);
							} else if (swarm.segments[i].direction == 6) {
								swarm.spawnSprite.drawRotated(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, 90, g);
							}
						} else if (swarm.segments[i].part == 1) {
							//body
							if (swarm.segments[i].direction == 4) {
								swarm.deathSprite.draw(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, g);
							} else if (swarm.segments[i].direction == 3) {
								swarm.deathSprite.drawRotated(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, 180, g);
							} else if (swarm.segments[i].direction == 5) {
								swarm.deathSprite.drawRotated(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, 270, g);
							} else if (swarm.segments[i].direction == 6) {
								swarm.deathSprite.drawRotated(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, 90, g);
							}
						} else if (swarm.segments[i].part == 0) {
							//head
							if (swarm.segments[i].direction == 4) {
								swarm.idleSprite.draw(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, g);
							} else if (swarm.segments[i].direction == 3) {
								swarm.hitSprite.drawRotated(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, 180, g);
							} else if (swarm.segments[i].direction == 5) {
								swarm.moveSprite.setTransform(1);
								swarm.moveSprite.draw(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, g);
							} else if (swarm.segments[i].direction == 6) {
								swarm.moveSprite.setTransform(0);
								swarm.moveSprite.draw(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, g);
							}
						}

						if (swarm.appearing) {
							swarm.appearSprite.draw(swarm.segments[i].x + mapOffsetX, swarm.segments[i].y + mapOffsetY, g);
						}
					}
				}

				if (swarm.mover.active) {
					swarm.mover.sprite.draw(swarm.mover.x + mapOffsetX, swarm.mover.y + mapOffsetY, g);
				}
			}
		}

		// thuc an, vat pham va so thuc an con lai
		starIcon.draw(m_food.x + mapOffsetX, m_food.y + mapOffsetY, g);
		// The food is always drawn. The bonus and power-up items appear only while visible, with
		// the power-up icon chosen by its kind.
		if (m_food2.visible) {
			heartIcon.draw(m_food2.x + mapOffsetX, m_food2.y + mapOffsetY, g);
		}
		if (m_food3.visible) {
			if (m_food3.kind == 2) {
				scrollIcon.draw(m_food3.x + mapOffsetX, m_food3.y + mapOffsetY, g);
			} else if (m_food3.kind == 4) {
				gemIcon.draw(m_food3.x + mapOffsetX, m_food3.y + mapOffsetY, g);
			} else if (m_food3.kind == 3) {
				potionIcon.draw(m_food3.x + mapOffsetX, m_food3.y + mapOffsetY, g);
			}
		}
		// HUD icons sit at fixed screen spots and ignore the camera. The remaining-food count
		// m_max is drawn next to the top heart.
		keyIcon.draw(Core.Screen.width / 2 - 10, Core.Screen.height - 15, g);
		heartIcon.draw(Core.Screen.width / 2 - 10, 15, g);
		NumberRenderer.drawNumber(g, m_max, Core.Screen.width / 2, 15, 6, false);
	}

	/**
	 * Drops the references to every image and sprite this class holds, so their memory can be
	 * reclaimed. Because m_image becomes null, the next paint calls initLevel, but only
	 * loadSprites reloads the player, effect and item sprites, so call it before drawing again.
	 */
	public final void releaseAll() {//giai phong tai nguyen
		m_image = null;
		buiCayImage = null;
		daibangHead = null;
		daibangBody = null;
		daibangTail = null;
		sauHead = null;
		sauBody = null;
		sauTail = null;
		ranHead = null;
		ranTail = null;
		ranBody = null;
		doimaBody = null;
		doimaHead = null;
		doimaTail = null;
		ruaHead = null;
		ruaBody = null;
		ruaTail = null;
		ruaSpecial = null;
		hunter = null;
		ruaHead = null;
		ruaBody = null;
		ruaTail = null;
		ruaSpecial = null;
		namSprite = null;
		chimBody = null;
		chimHead = null;
		chimTail = null;
		yeuBody = null;
		yeuTail = null;
		yeuHead = null;
		thienthachImage = null;
		maybayImage = null;
		chaser = null;
		shooter = null;
		ranHead = null;
		ranTail = null;
		ranBody = null;
		bocapHead = null;
		bocapBody = null;
		bocapTail = null;
		locxoay = null;
		nhenBody = null;
		nhenHead = null;
		nhenTail = null;
		doimaBody = null;
		doimaHead = null;
		doimaTail = null;
		ruaHead = null;
		ruaBody = null;
		ruaTail = null;
		ruaSpecial = null;
		nhenBody = null;
		nhenHead = null;
		nhenTail = null;
		danhamthachBody = null;
		danhamthachHead = null;
		boss = null;
		chaser = null;
		luaroiImage = null;
		locxoay = null;
		ranHead = null;
		ranTail = null;
		ranBody = null;
		chimBody = null;
		chimHead = null;
		chimTail = null;
		nguoituyetHead = null;
		nguoituyetBody = null;
		nguoituyetTail = null;
		snowSprite = null;
		boss = null;
		headDown = null;
		headLeft = null;
		headUp = null;
		bodyDown = null;
		bodyLeft = null;
		enemyHead = null;
		enemyHeadLeft = null;
		enemyBody = null;
		enemyTail = null;
		enemyDeath = null;
		bulletSprite = null;
		bombSprite = null;
		shieldSprite = null;
		explosionSprite = null;
		heartIcon = null;
		starIcon = null;
		potionIcon = null;
		gemIcon = null;
		scrollIcon = null;
		keyIcon = null;
	}
}
