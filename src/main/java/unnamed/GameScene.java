package unnamed;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.valritia.tool.KxyActivity;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Main game screen. It runs the wave state machine in update() and owns the enemy, tower and
 * particle pools. While paused, it sends all input and time to the pause layer. States: 0 waits
 * between waves, 1 spawns waves, 2 drains the field, 3 holds one extra spawn, 6 waits for that
 * spawn to clear, 4 counts down to the result, 5 is finished.
 */
public class GameScene extends NodeGroup {
    public static final String[] dialogItems;
    public static final String[] hintTexts;
    private static final int[] spawnDelays;
    private static final int[] comboCodes;
    private static final int[] bonusCodes;
    private static final float radius;
    static final float radiusSquared;
    static final RectF hitBounds;
    static final Paint strokePaint;

    static {
        // Every size here is 20 game units scaled to the screen. radiusSquared lets distance
        // checks compare squares instead of taking a root. hitBounds is the square of that
        // half-size around the origin.
        radius = GameUtil.toScreenX(20.0f);
        radiusSquared = GameScene.radius * GameScene.radius;
        hitBounds = new RectF(-GameScene.radius, -GameScene.radius, GameScene.radius, GameScene.radius);
        (strokePaint = new Paint()).setStrokeWidth(GameUtil.toScreenX(5.0f));
        GameScene.strokePaint.setStyle(Paint.Style.STROKE);
        GameScene.strokePaint.setColor(-44544);
        // hintTexts has one entry per dialogItems entry in the same order, and its first entry is
        // empty.
        dialogItems = new String[]{"\u514d\u8d39\u83b7\u53d6\u91d1\u5e01", "\u53ef\u8fdb\u5165\u6d1e\u7a74\u7684\u602a\u6570\u91cf+10\uff0c\u9700\u898140\u4e2a\u91d1\u5e01", "\u589e\u52a03000\u6e38\u620f\u5e01\uff0c\u9700\u898150\u4e2a\u91d1\u5e01", "\u5c4f\u5e55\u5185\u6240\u6709\u654c\u4eba\u6b7b\u4ea1\uff0c\u9700\u898160\u4e2a\u91d1\u5e01"};
        hintTexts = new String[]{"", "\u53ef\u8fdb\u5165\u6d1e\u7a74\u7684\u602a\u6570\u91cf+10", "\u589e\u52a03000\u6e38\u620f\u5e01", "\u6740\u6b7b\u5c4f\u5e55\u5185\u6240\u6709\u654c\u4eba"};
        // Gaps in ms between spawns, used in cycle by updateSpawnTimer. Spawns speed up from 10000
        // down to 1000 and then wrap, so one full cycle takes 55000 ms.
        spawnDelays = new int[]{10000, 9000, 8000, 7000, 6000, 5000, 4000, 3000, 2000, 1000};
        // Key code sequences matched one step at a time in onKey. Each sequence must arrive
        // without any other key in between.
        comboCodes = new int[]{36, 40, 40};
        bonusCodes = new int[]{48, 35};
    }

    private PauseMenu pauseLayer;
    protected TowerPanel selector;
    public GameHud hud;
    int elapsedTime;
    NodeGroup startMarkerLayer;
    long spawnTimer;
    NodePool enemyPool;
    NodePool burstPool;
    NodePool fadingParticlePool;
    TimedSprite cave;
    Vector enemies;
    Vector towers;
    private EnemyData[] enemyTypes;
    private Vector towerSpots;
    private Vector startMarkers;
    private BaseScene screenManager;
    private NodeGroup spriteLayer;
    private ArrivalListener arrivalListener;
    private EnemyListener enemyRemovalListener;
    ImageSprite mapImage;
    private int countdown;
    private int bossType;
    private SpawnSchedule level;
    private int spawnIndex;
    private NodePool multiShotPool;
    private NodePool singleShotPool;
    private NodePool chargePool;
    private int comboProgress;
    private int bonusProgress;
    private NodePool scoreEffectPool;
    private TypedSprite pauseButton;
    private TypedSprite speedButton;
    private TypedSprite coinButton;
    private TypedSprite coinBadge;
    private Node overlay;
    private int coins;
    private int totalCoins;
    private int levelIndex;
    private int state;
    boolean paused;

    /**
     * Pools, towers, enemyTypes and the hud are only created in init(). Anything that uses them must
     * not run before init().
     */
    public GameScene(final BaseScene screenManager) {
        super(400);
        enemies = new Vector<Enemy>();
        spawnIndex = 0;
        pauseLayer = new PauseMenu(this);
        overlay = new OverlayLayer(this);
        overlay.setDepth(1.0f);
        add(overlay);
        this.screenManager = screenManager;
        (selector = new TowerPanel(this)).updatePanels(GameUtil.halfMax, GameUtil.halfMin);
        selector.setRightValue(100);
        selector.setLeftValue(123);
        selector.setDepth(1000.0f);
        add(selector);
        startMarkers = new Vector<FadingButton>();
    }

    /**
     * Towers are kept in the towers list as well as the sprite layer, so update() can let each
     * one collect targets and onTouch can hit-test them.
     */
    private void addTower(final Tower e) {
        towers.add(e);
        addSprite(e);
    }

    /**
     * Old tower spots are marked removed before the list is replaced, so loading another level leaves
     * none of them drawn.
     */
    private void setTowerSpots(final PointF[] spots) {
        if (towerSpots != null) {
            for (final TowerSpot spot : (Vector<TowerSpot>) towerSpots) {
                spot.markRemoved();
            }
        }
        towerSpots = new Vector();
        for (int i = 0; i < spots.length; ++i) {
            this.addTowerSpot(new TowerSpot(spots[i]));
        }
    }

    /**
     * scaledTime is elapsed time already scaled by the speed factor. The loop handles several spawns in one
     * long frame, and each pass uses up the next delay in the cycle. spawnIndex is wrapped before
     * use, so it stays in range across calls.
     */
    private void updateSpawnTimer(final long scaledTime) {
        spawnTimer -= scaledTime;
        while (spawnTimer < 0L) {
            spawnIndex %= spawnDelays.length;
            spawnTimer += spawnDelays[spawnIndex++];
            final int nextSlot = level.nextSlot();
            if (nextSlot != -1) {
                final EnemyData enemyData = this.findEnemyData(nextSlot);
                // One enemy of the slot's type goes onto every non-null path.
                for (final Spline spline : level.paths) {
                    if (spline != null) {
                        final Enemy enemy = obtainEnemy();
                        enemy.init(this, spline, enemyData);
                        addEnemy(enemy);
                    }
                }
            } else {
                // No slot left in this wave. If the schedule is still active, wait for the next
                // wave. If there is no boss, drain. Otherwise queue the boss.
                if (level.isActive()) {
                    setState(0);
                    break;
                }
                if (bossType == -1) {
                    setState(2);
                    break;
                }
                // spawnIndex already points past the delay just used, so this expression picks
                // that delay. Example: if the last delay was 4000, the extra enemy comes 6000 ms
                // later. State 3 counts unscaled time.
                spawnTimer = 10000L - spawnDelays[(spawnIndex + spawnDelays.length - 1) % spawnDelays.length];
                setState(3);
                break;
            }
        }
    }

    /**
     * An enemy reaching the cave costs one coin and starts fading. The isFading check in
     * update() stops it being counted twice.
     */
    private void onEnemyArrived(final Enemy enemy) {
        GameUtil.playSoundEffect(26);
        setCoins(coins - 1);
        enemy.startFade();
    }

    /**
     * totalCoins is the divisor for the result ratio passed to LevelResultScene.
     */
    final void addTotalCoins(final int amount) {
        totalCoins += amount;
        hud.onTotalCoinsChanged(totalCoins);
    }

    /**
     * The balance is clamped at 0. The state check makes reaching 0 arm the 2000 ms countdown only
     * once, not on every later call.
     */
    final void changeCoins(final int coins) {
        this.coins += coins;
        this.coins = Math.max(this.coins, 0);
        if (this.coins == 0 && state != 4) {
            this.setState(4);
        }
        hud.onCoinsChanged(this.coins);
    }

    /**
     * Entering 4 arms a 2000 ms countdown before the result screen. Entering 0 resets every marker
     * and puts startMarkerLayer back, which clearStartMarkers had marked removed.
     */
    private final void setState(final int state) {
        this.state = state;
        switch (state) {
            case 4: {
                countdown = 2000;
                break;
            }
            case 0: {
                final Iterator<FadingButton> iterator = startMarkers.iterator();
                while (iterator.hasNext()) {
                    iterator.next().reset();
                }
                this.add(startMarkerLayer);
            }
            default:
                break;
        }
    }

    /**
     * levelIndex must be 0 to 11, or the array lookup throws. Each entry is {x, y, type} in reference
     * coordinates. Types 0 to 2 stack particles, 3 makes a cluster of five, 4 makes a TimedSprite,
     * and any other type is skipped. Empty entries spawn nothing.
     */
    private void spawnLevelObjects(final int levelIndex) {

        final int[][] entries = (new int[][][]{
                {{33, 47, 0}, {663, 189, 0}, {726, 193, 1}, {659, 207, 2}, {28, 416, 1}, {103, 439, 0}, {80, 451, 2}},
                {{798, 128, 0}, {705, 132, 1}, {770, 144, 2}, {643, 246, 0}, {737, 248, 1}, {669, 260, 2}, {566, 436, 0}, {473, 440, 1}, {539, 451, 2}},
                {{792, 149, 0}, {818, 164, 2}, {298, 420, 0}, {205, 424, 1}, {272, 435, 2}},
                {{145, 33, 3}, {434, 30, 3}, {484, 31, 3}, {525, 31, 3}, {71, 188, 3}, {639, 391, 3}, {442, 509, 3}, {393, 204, 3}, {459, 216, 3}},
                {{15, 69, 3}, {43, 155, 3}, {585, -10, 3}},
                {{193, 9, 3}, {260, 10, 3}, {414, -5, 3}, {525, 95, 3}, {600, 96, 3}, {37, 314, 3}, {810, 418, 3}},
                new int[0][],
                {{77, 125, 4}},
                {{69, 153, 4}},
                new int[0][],
                new int[0][],
                new int[0][]
        })[levelIndex];
        for (int length = entries.length, i = 0; i < length; ++i) {
            final int[] entry = entries[i];
            final float gameX = GameUtil.toScreenPosX(entry[0]);
            final float gameY = GameUtil.toScreenPosY(entry[1]);
            // types 2 and 1 fall through and also spawn the smaller particles
            switch (entry[2]) {
                case 2: {
                    final FadingParticle fadingParticle3 = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle3.launch(104, gameX, gameY, gameX, gameY - 50.0f, 3500, 1, 1, 3000);
                    this.addSprite(fadingParticle3);
                }
                case 1: {
                    final FadingParticle fadingParticle2 = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle2.launch(103, gameX, gameY, gameX, gameY - 40.0f, 2200, 10, 1, 5000);
                    this.addSprite(fadingParticle2);
                }
                case 0: {
                    final FadingParticle fadingParticle = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle.launch(102, gameX, gameY, gameX, gameY - 25.0f, 2000, 10, 1, 3000);
                    this.addSprite(fadingParticle);
                    break;
                }
                case 3: {
                    final FadingParticle fadingParticle4 = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle4.launch(109, gameX, gameY, gameX, gameY - 50.0f, 3500, 10, 10, 1000);
                    this.addSprite(fadingParticle4);
                    // Type 3 adds four more particles at the corners of a square 30 scaled units
                    // either side of the point.
                    final float screenX = GameUtil.toScreenX(30.0f);
                    final float screenY = GameUtil.toScreenY(30.0f);
                    final FadingParticle fadingParticle5 = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle5.launch(108, gameX + screenX, gameY + screenY, gameX + screenX, gameY + screenY - 40.0f, 2500, 10, 10, 2000);
                    this.addSprite(fadingParticle5);
                    final FadingParticle fadingParticle6 = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle6.launch(108, gameX + screenX, gameY - screenY, gameX + screenX, gameY - screenY - 40.0f, 2500, 10, 10, 3000);
                    this.addSprite(fadingParticle6);
                    final FadingParticle fadingParticle7 = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle7.launch(108, gameX - screenX, gameY + screenY, gameX - screenX, gameY + screenY - 40.0f, 2500, 10, 10, 4000);
                    this.addSprite(fadingParticle7);
                    final FadingParticle fadingParticle8 = (FadingParticle) fadingParticlePool.obtain();
                    fadingParticle8.launch(108, gameX - screenX, gameY - screenY, gameX - screenX, gameY - screenY - 40.0f, 2500, 10, 10, 5000);
                    this.addSprite(fadingParticle8);
                    break;
                }
                case 4: {
                    final TimedSprite timedSprite = new TimedSprite(16);
                    timedSprite.buildCache();
                    timedSprite.setPosition(gameX, gameY);
                    this.addSprite(timedSprite);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void setTotalCoins(final int totalCoins) {
        this.totalCoins = totalCoins;
        hud.onTotalCoinsChanged(this.totalCoins);
    }

    /**
     * Same clamp-and-state-4 rule as changeCoins, but sets the balance instead of adding to it.
     */
    private void setCoins(final int coins) {
        this.coins = coins;
        this.coins = Math.max(this.coins, 0);
        if (this.coins == 0 && state != 4) {
            this.setState(4);
        }
        hud.onCoinsChanged(this.coins);
    }

    /**
     * The reply arrives later through CoinAmountNotifier, not as a return value.
     */
    final void requestCoinAmount() {
        KxyActivity.adConnect.GetAmount(new CoinAmountNotifier(this));
    }

    /**
     * This must run after pauseButton and speedButton exist, because it refreshes their images.
     * That is why init() calls it last.
     */
    private void initHud() {
        hud = new GameHud(this);
        add(hud);
        (cave = new TimedSprite(9)).setDepth(998.0f);
        (startMarkerLayer = new NodeGroup(20)).setDepth(999.0f);
        pauseButton.refreshImage();
        speedButton.refreshImage();
    }

    /**
     * spawnTimer 0 means the first spawn fires on the next update with any positive time. A
     * further wave moves to state 1 and adds 100 to the score. No wave left goes straight to
     * draining.
     */
    final void startLevel() {
        Iterator<FadingButton> iterator = startMarkers.iterator();
        while (iterator.hasNext()) {
            iterator.next().pressed = true;
        }
        spawnIndex = 0;
        spawnTimer = 0L;
        if (level.advance()) {
            setState(1);
            addScore(100);
        } else {
            setState(2);
        }
        level.setListener(hud.wavePanel);
    }

    /**
     * Linear search by id. It returns null when no enemy type matches.
     */
    public EnemyData findEnemyData(int id) {
        EnemyData enemyData = null;
        final EnemyData[] enemyTypes = this.enemyTypes;
        for (int length = enemyTypes.length, i = 0; i < length; ++i) {
            enemyData = enemyTypes[i];
            if (enemyData.getId() == id) {
                return enemyData;
            }
        }
        return null;
    }

    @Override
    protected void init() {
        super.init();
        this.spriteLayer = new ClippedView(this, 1000);
        spriteLayer.setDepth(2f);
        this.add(spriteLayer);
        arrivalListener = new HitHandler(this);
        enemyRemovalListener = new EnemyRemovalListener(this);
        enemyPool = new NodePool(Enemy.class, 200);
        towers = new Vector();
        multiShotPool = new MultiShotTowerPool(this, MultiShotTower.class, 20);
        singleShotPool = new SingleShotTowerPool(this, SingleShotTower.class, 20);
        chargePool = new ChargeTowerPool(this, ChargeTower.class, 20);
        burstPool = new NodePool(Burst.class, 50);
        scoreEffectPool = new NodePool(ScoreEffect.class, 30);
        fadingParticlePool = new NodePool(FadingParticle.class, 100);
        try {
            enemyTypes = EnemyParser.parse(GameUtil.openResourceC(19));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        this.pauseButton = new TypedSprite(0, new PointF(GameUtil.screenMax - GameUtil.toScreenX(40.0f), GameUtil.toScreenX(40.0f)), GameUtil.toScreenX(50.0f), 6, 16);
        this.pauseButton.setListener(new PauseButtonListener(this));
        this.pauseButton.setDepth(1000.0f);
        this.add(pauseButton);
        // coinButton and coinBadge share an anchor. The badge ignores it and draws itself 50 units
        // further right.
        this.coinButton = new CoinButton(this, 0, new PointF(GameUtil.halfMax + GameUtil.toScreenX(20.0f), GameUtil.toScreenY(20.0f)), GameUtil.toScreenX(100.0f), 20, 20);
        this.coinButton.setListener(new CoinRequestListener(this));
        this.coinButton.setDepth(1000.0f);
        this.add(coinButton);
        (this.coinBadge = new CoinBadge(this, 0, new PointF(GameUtil.halfMax + GameUtil.toScreenX(20.0f), GameUtil.toScreenY(20.0f)), GameUtil.toScreenX(50.0f), 21, 21)).setDepth(1000.0f);
        this.add(coinBadge);
        (this.speedButton = new TypedSprite(0, new PointF(GameUtil.toScreenX(40.0f), GameUtil.toScreenX(40.0f)), GameUtil.toScreenX(50.0f), 7, 16)).setListener(new SpeedButtonListener(this));
        this.speedButton.setDepth(1000.0f);
        this.add(speedButton);
        initHud();
        this.commitChildren();
    }

    /**
     * Only a positive amount shows an effect and adds score. Zero or a negative amount does
     * nothing.
     */
    public void payMoney(final float x, final float y, final int amount) {
        if (amount > 0) {
            final ScoreEffect scoreEffect = (ScoreEffect) scoreEffectPool.obtain();
            scoreEffect.start(x, y);
            this.addSprite(scoreEffect);
            this.addScore(amount);
        }
    }

    public void showLevelMap(final int n, final int n2) {
        final ActivityHost context = screenManager.getContext();
        context.setScene(LoadingScene.obtain(context, LevelScene.getInstanceAtNode(context, n, n2)));
    }

    /**
     * cardType picks pool 1, 2 or 3, with tower data 1, 11 or 21. The tower's cost is taken off the score,
     * truncated toward zero. Any other cardType places no tower, but the tower spot is still used up.
     */
    public void spawnTowerAt(final int cardType, final TowerSpot spot) {
        switch (cardType) {
            case 1: {
                final Tower tower = (Tower) multiShotPool.obtain();
                tower.attach(this, spot.position);
                tower.setTowerData(1);
                tower.setState(1);
                this.addScore(-(int) (1.0f * tower.towerData.getPrice()));
                this.addTower(tower);
                break;
            }
            case 2: {
                final Tower tower = (Tower) singleShotPool.obtain();
                tower.attach(this, spot.position);
                tower.setTowerData(11);
                tower.setState(1);
                this.addScore(-(int) (1.0f * tower.towerData.getPrice()));
                this.addTower(tower);
                break;
            }
            case 3: {
                final Tower tower = (Tower) chargePool.obtain();
                tower.attach(this, spot.position);
                tower.setTowerData(21);
                tower.setState(1);
                this.addScore(-(int) (1.0f * tower.towerData.getPrice()));
                this.addTower(tower);
                break;
            }
        }
        spot.markRemoved();
        this.towerSpots.remove(spot);
    }

    @Override
    public void update(final long n) {
        // While paused, only the pause layer advances. Enemies and timers stay frozen.
        if (paused) {
            pauseLayer.update(n);
            return;
        }

        elapsedTime = (int) (elapsedTime + n);
        if (elapsedTime > 5000){

        }
        switch (state) {
            case 1: {
                // UiConfig.speedFactor speeds up spawning here, and ClippedView runs the field that many
                // times. The speed button sets it to 3 while held and back to 1 on release.
                updateSpawnTimer(UiConfig.speedFactor * n);
                break;
            }
            case 2: {
                countdown = (int) (countdown - n);
                // The level ends only after the countdown has run out and no enemy is left.
                if (countdown < 0 && enemyPool.size() < 1) {
                    setState(4);
                }
                break;
            }
            case 3: {
                spawnTimer -= n;
                if (spawnTimer < 0L) {
                    final EnemyData enemyData = this.findEnemyData(bossType);
                    final Enemy enemy = obtainEnemy();
                    Spline spline = null;
                    // The path for the extra enemy depends on level.type: 8 uses path 2, 2 uses
                    // 1, 5 uses 4, and anything else uses 0.
                    switch (level.type) {
                        case 8: {
                            spline = level.paths[2];
                            break;
                        }
                        case 2: {
                            spline = level.paths[1];
                            break;
                        }
                        case 5: {
                            spline = level.paths[4];
                            break;
                        }
                        default: {
                            spline = level.paths[0];
                            break;
                        }
                    }
                    enemy.init(this, spline, enemyData);
                    addEnemy(enemy);
                    // State 6 waits until the extra enemy and all others are gone, then drains for
                    // 3000 ms.
                    setState(6);
                    break;
                }
                break;
            }
            case 6: {
                if (enemyPool.size() < 1) {
                    countdown = 3000;
                    setState(2);
                    break;
                }
                break;
            }
            case 4: {
                // Setting state 5 before changing scene makes this fire once. The ratio is float
                // division, for example 7 of 20 coins gives 0.35. If totalCoins is 0, it gives NaN
                // or Infinity.
                if (countdown < 0) {
                    if (level.isFlying) {
                        setState(5);
                        final ActivityHost context = screenManager.getContext();
                        context.setScene(LevelResultScene.getInstance(context, coins * 1.0f / totalCoins, level.type, true));
                        break;
                    }
                    setState(5);
                    final ActivityHost context = screenManager.getContext();
                    context.setScene(LevelResultScene.getInstance(context, coins * 1.0f / totalCoins, level.type, false));
                    break;
                } else if (countdown >= 0) {
                    countdown = (int) (countdown - n);
                    break;
                }
                break;
            }
            case 5: {
                // A finished scene skips collection, collision and child updates altogether.
                return;
            }
        }
        for (final Tower tower : (Vector<Tower>) towers) {
            tower.collect(enemies);
        }

        final PointF position = cave.getPosition();
        for (int i = 0; i < enemyPool.size(); ++i) {
            final Enemy enemy = (Enemy) enemyPool.get(i);
            // An enemy within 50 scaled units of the cave counts as having reached it.
            if (!enemy.isFading() && Math.hypot(enemy.position.x - position.x, enemy.position.y - position.y) < GameUtil.toScreenX(50.0f)) {
                onEnemyArrived(enemy);
            }
        }
        // Children update first, so depth changes made this frame count when the sort runs.
        super.update(n);
        sortByDepth();
    }

    /**
     * setType must load the schedule before its fields are read. The old towers, markers and enemies
     * are cleared before new ones are placed. Coins and totalCoins both start at the schedule's
     * startCoins, so an untouched run ends with a ratio of 1.0. The final update(0) applies state 0
     * without moving time forward.
     */
    public void loadLevel(final SpawnSchedule spawnSchedule, final int levelIndex) {
        spawnIndex = 0;
        spawnTimer = 0L;
        this.levelIndex = levelIndex;
        this.level = spawnSchedule;
        try {
            spawnSchedule.setType(levelIndex);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        bossType = spawnSchedule.bossType;
        if (mapImage == null) {
            mapImage = new ImageSprite(spawnSchedule.mapImageId, GameUtil.halfMax, GameUtil.halfMin);
            add(mapImage);
        }
        else {
            // The old bitmap is recycled before being replaced, so it is not kept across levels.
            GameUtil.recycleBitmap(mapImage.getImageId());
            mapImage.setImage(spawnSchedule.mapImageId);
        }
        setTowerSpots(spawnSchedule.towerSpots);
        level.setListener(hud.wavePanel);
        final Iterator<Tower> iterator = towers.iterator();
        while (iterator.hasNext()) {
            iterator.next().markRemoved();
        }

        towers.clear();
        this.clearStartMarkers();
        // markerPositions holds x,y pairs. {100,200,300,400} gives two markers, and an odd length would read
        // past the end.
        for (int j = 0; j < spawnSchedule.markerPositions.length; j += 2) {
            final FadingButton fadingButton = new FadingButton(this);
            fadingButton.setPosition(GameUtil.toScreenPosX(spawnSchedule.markerPositions[j]), GameUtil.toScreenPosY(spawnSchedule.markerPositions[j + 1]));
            fadingButton.prepare();
            fadingButton.buildCache();
            addStartMarker(fadingButton);
        }

        hud.scoreLabel.setValue(level.getStartMoney());
        hud.updateCardStates();
        enemies.clear();
        // Walking backwards keeps the remaining indices valid while the pool shrinks.
        for (int k = enemyPool.size() - 1; k >= 0; --k) {
            final Enemy m = (Enemy) enemyPool.get(k);
            m.markRemoved();
            enemyPool.release(m);
        }
        cave.setPosition(spawnSchedule.position.x, spawnSchedule.position.y);
        // Depth equals y, so after sortByDepth sprites lower on screen draw in front.
        cave.setDepth(spawnSchedule.position.y);
        selector.tower = null;
        spriteLayer.commitChildren();
        spriteLayer.release();
        // Level objects go into spriteLayer, so this must come after spriteLayer.release and before it is
        // added back.
        spawnLevelObjects(levelIndex);
        add(spriteLayer);
        addSprite(cave);
        setState(0);
        setTotalCoins(spawnSchedule.startCoins);
        setCoins(spawnSchedule.startCoins);
        update(0L);
    }

    public void addTowerSpot(final TowerSpot e) {
        towerSpots.add(e);
        add(e);
    }

    public void addStartMarker(final FadingButton b) {
        startMarkers.add(b);
        startMarkerLayer.add(b);
    }

    public void addEnemy(final Enemy e) {
        enemies.add(e);
        this.addSprite(e);
    }

    @Override
    public void onKey(KeyInput key) {
        // Key code 4 toggles the pause: while paused it goes to the pause layer, otherwise it is
        // handled and then pauses.
        if (key.keyCode == 4) {
            if (paused) {
                pauseLayer.onKey(key);
            }
            else {
                super.onKey(key);
                this.pause();
            }
        }
        // key sequences: comboCodes adds score, bonusCodes ends the level
        if (key.keyCode == GameScene.comboCodes[this.comboProgress]) {
            comboProgress++;
            if (comboProgress == comboCodes.length) {
                comboProgress = 0;
                this.addScore(10000);
            }
        }
        else {
            // A mismatch resets without rechecking this key as a new start. For example,
            // 36,36,40,40 never completes.
            comboProgress = 0;
        }
        if (key.keyCode == bonusCodes[bonusProgress]) {
            ++bonusProgress;
            if (bonusProgress == bonusCodes.length) {
                bonusProgress = 0;
                this.setState(4);
            }
        }
        else {
            bonusProgress = 0;
        }
    }

    public void addSprite(final Node n) {
        spriteLayer.add(n);
    }

    /**
     * A press resets the idle timer. After children have handled the touch, the first
     * running tower within maxDistanceSquared becomes the selection. The touch is then deactivated, and
     * tapping the already selected tower does nothing.
     */
    @Override
    public void onTouch(final TouchPoint tp) {
        if (paused) {
            pauseLayer.onTouch(tp);
            return;
        }

        if (tp.action == 0) {
            elapsedTime = 0;
            if (!hud.isActive()) {
                add(hud);
            }
        }
        super.onTouch(tp);
        if (tp.isActive() && tp.action == 0) {
            final Iterator<Tower> iterator = this.towers.iterator();
            Tower e;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                e = iterator.next();
            } while (!e.isRunning() || !tp.hitTest(e.getX(), e.getY(), UiConfig.maxDistanceSquared));
            if (this.selector.tower != e) {
                this.selector.tower = e;
                tp.deactivate();
                this.selector.setState(1);
            }
        }
    }

    public void addScore(final int amount) {
        hud.scoreLabel.addCount(amount);
        this.hud.updateCardStates();
    }

    /**
     * startMarkerLayer is marked removed as well, and setState(0) adds it back.
     */
    public void clearStartMarkers() {
        for (final FadingButton fadingButton : (Vector<FadingButton>) startMarkers) {
            fadingButton.markRemoved();
        }
        startMarkerLayer.markRemoved();
        startMarkers.clear();
    }

    /**
     * Each enemy takes 100000 damage, which kills it.
     */
    public void damageAllEnemies() {
        for (int i = 0; i < enemyPool.size(); ++i) {
            ((Enemy) enemyPool.get(i)).takeDamage(100000.0f);
        }
    }

    public final Vector getTowerSpots() {
        return this.towerSpots;
    }

    /**
     * Every enemy taken from the pool gets the removal listener before use.
     */
    public Enemy obtainEnemy() {
        final Enemy enemy = (Enemy) enemyPool.obtain();
        enemy.addListener(enemyRemovalListener);
        return enemy;
    }

    public final ArrivalListener getArrivalListener() {
        return this.arrivalListener;
    }

    public void showTutorial() {
        final ActivityHost context = this.screenManager.getContext();
        context.setScene(TutorialScene.start(context, new ReturnToLevelTask(this, context)));
    }

    /**
     * commitChildren makes the pause layer attach now, not on a later frame.
     */
    public void pause() {
        paused = true;
        pauseLayer.refreshButtons();
        add(pauseLayer);
        commitChildren();
    }

    public void resume() {
        paused = false;
        pauseLayer.markRemoved();
    }

    /**
     * Clears the pause, stops the music and reopens the current level.
     */
    public void restartLevel() {
        paused = false;
        pauseLayer.markRemoved();
        GameUtil.stopMusic();
        final ActivityHost context = this.screenManager.getContext();
        context.setScene(LoadingScene.obtain(context, LevelPlayScene.obtain(context, levelIndex)));
    }
}
