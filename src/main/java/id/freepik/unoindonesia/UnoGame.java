package id.freepik.unoindonesia;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.Utilities.GameServices;
import id.freepik.unoindonesia.screens.BaseScreen;
import id.freepik.unoindonesia.screens.MainMenuScreen;

import java.util.ArrayList;

/**
 * Every screen set on this game must be a BaseScreen, since each handler casts getScreen() to it.
 */
public class UnoGame extends Game {
	public GameAssets resources;
	private SpriteBatch batch;
	
	private GameServices platform;
	private Sprite loadingSprite;
	private Texture loadingTexture;
	private OrthographicCamera camera;
	private boolean hasPendingInvitation = false;
	private String pendingInviter = null;
	private boolean hasPendingPlayers = false;
	private boolean pendingIsHost = false;
	private ArrayList<Player> pendingPlayers = null;
	public UnoGame(GameServices _platform)
	{
		super();
		this.platform = _platform;
	}
	public void showLoading()
	{
		//dapatkan layar aktif dan panggil fungsi spinner untuk layar tersebut
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		if (activeScreen != null)
			activeScreen.showSpinner();
	}
	/**
	 * With no screen yet, the inviter is stored and render replays it once the main menu is shown.
	 */
	public void onInvitation(String inviterName)
	{
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		if (activeScreen != null) {
			activeScreen.onInvitation(inviterName);
		}else
		{
			this.hasPendingInvitation = true;
			this.pendingInviter = inviterName;
		}
	}
	/**
	 * With no screen yet, the players and host flag are stored for render to replay.
	 */
	public void startMultiplayerGame(ArrayList<Player> players,boolean isHost)
	{
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		if (activeScreen != null) {
			activeScreen.startMultiplayerGame(players,isHost);
		}else
		{
			this.hasPendingPlayers = true;
			this.pendingPlayers = players;
			this.pendingIsHost = isHost;
		}
	}
	/**
	 * Messages that arrive with no active screen are dropped, not stored.
	 */
	public void onMessage(byte[] message)
	{
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		if (activeScreen != null) {
			activeScreen.onMessage(message);
		}
	}
	public void hideLoading()
	{
		//dapatkan layar aktif dan panggil fungsi spinner untuk layar tersebut
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		if (activeScreen != null)
			activeScreen.hideSpinner();
	}
	public void onDisconnected(String reason)
	{
		//dapatkan layar aktif dan panggil fungsi koneksi terputus untuk layar tersebut
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		if (activeScreen != null)
			activeScreen.onDisconnected(reason);
	}
	public void onInvitationWithdrawn()
	{
		//dapatkan layar aktif dan panggil fungsi undangan dibatalkan untuk layar tersebut
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		// With no screen, clearing the flag stops render from replaying the stored invitation.
		if (activeScreen != null)
			activeScreen.onInvitationWithdrawn();
		else
			this.hasPendingInvitation = false;
	}
	@Override
	public void create () {
		//inisialisasi bahan-bahan game
		resources = new GameAssets(this.platform);
		//muat gambar logo brand
		resources.assetManager.load(GameAssets.brandName);
		// finishLoading blocks until the brand image is ready so the loading view can draw it.
		// assetManager.update() in render then finishes anything still queued.
		resources.assetManager.finishLoading();
		resources.loadAll();
		
		camera = new OrthographicCamera();
		// Fixed 800x480 world units; the positions below assume this size.
		camera.setToOrtho(false,800,480);
		camera.update();
		
		batch = new SpriteBatch();
		loadingTexture = resources.assetManager.get(resources.brandName);
		loadingSprite = new Sprite(new Texture(Gdx.files.internal("images/loading.png")));
		// The spinner's center sits at x 375 + 25 = 400, the middle of the 800-wide view.
		loadingSprite.setPosition(375,25);
		loadingSprite.setSize(50,50);
		// Makes the spinner turn about its center instead of its corner.
		loadingSprite.setOriginCenter();
		// The back key is delivered to the game instead of closing the activity.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose () {
		resources.dispose();
		batch.dispose();
		// The spinner texture was made directly, not through the asset manager, so it is released
		// here.
		loadingSprite.getTexture().dispose();
	}

	@Override
	public void render () {
		// The current screen draws first; a switch made below shows from the next frame on.
		super.render();
		//jika layar aktif tidak null artinya
		BaseScreen activeScreen = (BaseScreen) this.getScreen();
		if (activeScreen != null) {
			//terdapat layar yang sedang aktif
			if (activeScreen.paused && activeScreen.getNextScreen()!=null)
			{
				//ganti layar jika ada permintaan pengalihan
				this.setScreen(activeScreen.getNextScreen());
			}else if (activeScreen.active && activeScreen.getCurrentScreen() != null)
			{
				//kembalikan ke layar semula
				this.setScreen(activeScreen.getCurrentScreen());
			}
		}else{
			//Tidak terdapat layar yang sedang aktif, tampilkan gambar pertama
			if (resources.assetManager.update()) {
				//ganti layar ke MainMenuScreen jika aset telah selesai dimuat
				this.setScreen(new MainMenuScreen(resources));
				// This branch runs only while no screen is set, so each replay happens once. Since
				// setScreen made the screen non-null, the replay goes straight to the new menu.
				if (hasPendingInvitation && pendingInviter!=null)
				{
					onInvitation(pendingInviter);
					pendingInviter = null;
				}
				if (hasPendingPlayers && pendingPlayers!=null)
				{
					startMultiplayerGame(pendingPlayers,pendingIsHost);
				}
			}
			else {
				//gambar layar loading jika aset belum selesai dimuat
				Gdx.gl.glClearColor(0, 0.121f, 0.328f, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				batch.setProjectionMatrix(camera.combined);
				// The logo spans x 200..600 and y 180..401, centered horizontally in the 800-wide
				// view.
				batch.begin();
				//gambar logo ukuran full
				
				batch.draw(loadingTexture, 200,180,400,221);
				loadingSprite.draw(batch);
				// Adding 2 degrees per frame gives a full turn every 180 frames, and the modulo
				// keeps the angle within 0..358.
				loadingSprite.setRotation((loadingSprite.getRotation()+2)%360);
				batch.end();
			}
		}
	}
}
