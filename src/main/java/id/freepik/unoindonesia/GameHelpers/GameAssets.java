/*
 * Holds the game's shared helpers and the path of every asset the game loads. Each static
 * AssetDescriptor constant pairs a file path with its type, so the same constant is used first to
 * queue the file in loadAll and later to fetch the loaded object from assetManager. The
 * constructor builds the audio, settings, statistics and font helpers around one AssetManager, and
 * dispose releases the manager's assets and the font generators together. Loading is only queued
 * here; the manager must be driven to completion before any asset is fetched.
 */
package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import id.freepik.unoindonesia.Utilities.GameServices;

import java.util.Arrays;
import java.util.List;

public class GameAssets {
    /**
     * The libGDX skin loader reads this JSON and, by default, a texture atlas with the same base
     * name beside it, so both files must ship together.
     */
    public static final AssetDescriptor<Skin> skin = new AssetDescriptor<>("skin/orange/uiskin.json", Skin.class);
    public static final AssetDescriptor<Texture> background = new AssetDescriptor<>("images/background.jpg", Texture.class);
    public static final AssetDescriptor<Texture> brandName = new AssetDescriptor<>("images/brand_name.png", Texture.class);
    /**
     * Given without an extension because the I18NBundle loader resolves the properties files for
     * the current locale from this base name.
     */
    public static final AssetDescriptor<I18NBundle> languageBundle = new AssetDescriptor<>("i18n/LanguageBundle", I18NBundle.class);

    /**
     * Thirteen avatars, where list index n maps to file pn, from p0 to p12; Arrays.asList returns
     * a fixed-size list, so entries can be replaced but none can be added or removed at run time.
     */
    public static final List<AssetDescriptor<Texture>> avatars = Arrays.asList(
        new AssetDescriptor<>("images/avatars/p0.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p1.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p2.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p3.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p4.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p5.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p6.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p7.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p8.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p9.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p10.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p11.png", Texture.class),
        new AssetDescriptor<>("images/avatars/p12.png", Texture.class)
    );

    public static final AssetDescriptor<Texture> dragonIcon = new AssetDescriptor<>("images/dragon_icon.png", Texture.class);
    public static final AssetDescriptor<Texture> claimUnoIcon = new AssetDescriptor<>("images/claim_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> sayUnoIcon = new AssetDescriptor<>("images/say_uno.png", Texture.class);

    public static final AssetDescriptor<Texture> cardsDeck = new AssetDescriptor<>("images/UNO_cards_deck.png", Texture.class);
    public static final AssetDescriptor<Texture> unoBack = new AssetDescriptor<>("images/UNO-Back_1.png", Texture.class);
    public static final AssetDescriptor<Texture> normalSelector = new AssetDescriptor<>("images/ColorSelector/Normal.png", Texture.class);
    public static final AssetDescriptor<Texture> yellowSelector = new AssetDescriptor<>("images/ColorSelector/Yellow.png", Texture.class);
    public static final AssetDescriptor<Texture> greenSelector = new AssetDescriptor<>("images/ColorSelector/Green.png", Texture.class);
    public static final AssetDescriptor<Texture> blueSelector = new AssetDescriptor<>("images/ColorSelector/Blue.png", Texture.class);
    public static final AssetDescriptor<Texture> redSelector = new AssetDescriptor<>("images/ColorSelector/Red.png", Texture.class);

    /**
     * Package-private, unlike most descriptors here, so only code in this package can reference
     * these constants; each of the five colours has a clockwise and an anticlockwise variant, ten
     * in all.
     */
    static final AssetDescriptor<Texture> refreshRedIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_red.png", Texture.class);
    static final AssetDescriptor<Texture> refreshRedAnticlockIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_red_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> refreshYellowIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_yellow.png", Texture.class);
    static final AssetDescriptor<Texture> refreshYellowAnticlockIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_yellow_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> refreshGreenIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_green.png", Texture.class);
    static final AssetDescriptor<Texture> refreshGreenAnticlockIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_green_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> refreshBlueIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_blue.png", Texture.class);
    static final AssetDescriptor<Texture> refreshBlueAnticlockIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_blue_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> refreshWildIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_wild.png", Texture.class);
    static final AssetDescriptor<Texture> refreshWildAnticlockIcon = new AssetDescriptor<>("images/RotateIcon/refresh_icon_wild_anticlock.png", Texture.class);

    static final AssetDescriptor<Texture> deckGlow = new AssetDescriptor<>("images/GameBoard/deck_background_glow.png", Texture.class);
    static final AssetDescriptor<Texture> deckDark = new AssetDescriptor<>("images/GameBoard/deck_background_dark.png", Texture.class);
    static final AssetDescriptor<Texture> deckGlowCorner = new AssetDescriptor<>("images/GameBoard/deck_background_glow_corner.png", Texture.class);
    static final AssetDescriptor<Texture> deckDarkCorner = new AssetDescriptor<>("images/GameBoard/deck_background_dark_corner.png", Texture.class);


    public static final AssetDescriptor<Texture> buttonUp = new AssetDescriptor<>("images/MainMenu/button_up.png", Texture.class);
    public static final AssetDescriptor<Texture> buttonDown = new AssetDescriptor<>("images/MainMenu/button_down.png", Texture.class);

    public static final AssetDescriptor<Texture> settingsButton = new AssetDescriptor<>("images/MainMenu/settings_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> settingsButtonDark = new AssetDescriptor<>("images/MainMenu/settings_btn_dark.png", Texture.class);

    public static final AssetDescriptor<Texture> achievementsButton = new AssetDescriptor<>("images/MainMenu/achievements_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> achievementsButtonDark = new AssetDescriptor<>("images/MainMenu/achievements_btn_dark.png", Texture.class);

    public static final AssetDescriptor<Texture> exitButton = new AssetDescriptor<>("images/MainMenu/exit_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> exitButtonDark = new AssetDescriptor<>("images/MainMenu/exit_btn_dark.png", Texture.class);

    public static final AssetDescriptor<Texture> menuGradation = new AssetDescriptor<>("images/MainMenu/gradation.png", Texture.class);

    public static final AssetDescriptor<Texture> loadingImage = new AssetDescriptor<>("images/loading.png", Texture.class);

    public static final AssetDescriptor<Sound> clickSound = new AssetDescriptor<>("audio/click.wav", Sound.class);
    /**
     * Declared as Music, which libGDX streams from the file, whereas assets declared as Sound are
     * decoded fully into memory when loaded.
     */
    public static final AssetDescriptor<Music> symphonyMusic = new AssetDescriptor<>("audio/8BitSymphony.mp3", Music.class);

    public static final AssetDescriptor<Sound> fanfareSound = new AssetDescriptor<>("audio/Ta-da-orchestra-fanfare.mp3", Sound.class);
    public static final AssetDescriptor<Music> firecrackersMusic = new AssetDescriptor<>("audio/Firecrackers.mp3", Music.class);
    public static final AssetDescriptor<Music> loseMusic = new AssetDescriptor<>("audio/You-lose-sound-effect.mp3", Music.class);
    static final AssetDescriptor<Sound> timeUpSound = new AssetDescriptor<>("audio/main_player_time_up.mp3", Sound.class);

    /**
     * Kept public, so anything holding this GameAssets can reach the GameServices object passed to
     * the constructor.
     */
    public GameServices game;

    public AssetManager assetManager;
    public AudioManager audioManager;
    public Settings settings;
    public GameStatistics statistics;
    public FontManager fontManager;

    /**
     * AudioManager and Settings receive this object before statistics and fontManager are
     * assigned, so any use of those two fields from their constructors would see null.
     */
    public GameAssets(GameServices game) {
        this.game = game;
        // Assigned first, so the helpers built next already find a manager, although nothing is
        // queued in it until loadAll runs.
        assetManager = new AssetManager();
        audioManager = new AudioManager(this);
        settings = new Settings(this);
        // GameStatistics opens its Preferences store in its constructor, and FontManager reads
        // font files through Gdx.files, so both lines need the libGDX application to be running
        // already.
        statistics = new GameStatistics();
        fontManager = new FontManager();
    }

    /**
     * Only queues each descriptor; AssetManager loads them as its update() is called, or all at
     * once through finishLoading(), and calling get() for an asset that has not finished loading
     * throws. Every descriptor declared above is queued here, so a new constant must also be added
     * below or it will never be loaded.
     */
    public void loadAll() {
        assetManager.load(skin);
        assetManager.load(languageBundle);
        assetManager.load(background);

        // Iterates the list instead of naming each avatar, so the list's length alone decides how
        // many avatars are loaded.
        for (AssetDescriptor<Texture> avatar : avatars) {
            assetManager.load(avatar);
        }

        assetManager.load(dragonIcon);
        assetManager.load(claimUnoIcon);
        assetManager.load(sayUnoIcon);
        assetManager.load(cardsDeck);
        assetManager.load(unoBack);
        assetManager.load(normalSelector);
        assetManager.load(yellowSelector);
        assetManager.load(blueSelector);
        assetManager.load(greenSelector);
        assetManager.load(redSelector);
        assetManager.load(refreshRedIcon);
        assetManager.load(refreshRedAnticlockIcon);
        assetManager.load(refreshBlueIcon);
        assetManager.load(refreshBlueAnticlockIcon);
        assetManager.load(refreshGreenIcon);
        assetManager.load(refreshGreenAnticlockIcon);
        assetManager.load(refreshYellowIcon);
        assetManager.load(refreshYellowAnticlockIcon);
        assetManager.load(refreshWildIcon);
        assetManager.load(refreshWildAnticlockIcon);
        assetManager.load(deckGlow);
        assetManager.load(deckDark);
        assetManager.load(deckGlowCorner);
        assetManager.load(deckDarkCorner);
        assetManager.load(brandName);
        assetManager.load(buttonUp);
        assetManager.load(buttonDown);
        assetManager.load(settingsButton);
        assetManager.load(settingsButtonDark);
        assetManager.load(achievementsButton);
        assetManager.load(achievementsButtonDark);
        assetManager.load(exitButton);
        assetManager.load(exitButtonDark);
        assetManager.load(menuGradation);
        assetManager.load(loadingImage);
        assetManager.load(clickSound);
        assetManager.load(symphonyMusic);
        assetManager.load(fanfareSound);
        assetManager.load(firecrackersMusic);
        assetManager.load(loseMusic);
        assetManager.load(timeUpSound);
    }

    /**
     * AssetManager.dispose unloads and disposes every asset it loaded, so any object fetched from
     * it is invalid afterwards; fontManager releases only its generators, and BitmapFonts already
     * returned by getFont are not released here.
     */
    public void dispose() {
        assetManager.dispose();
        fontManager.dispose();
    }
}
