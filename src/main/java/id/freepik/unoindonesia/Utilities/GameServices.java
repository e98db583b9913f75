package id.freepik.unoindonesia.Utilities;

/**
 * What the game asks of the platform (Google Play Games, ads, sharing and the store).
 */
public interface GameServices {
    boolean isSignedIn();

    void signIn();

    // Opens the select-players UI to create a game with friends.
    void createNewGame();

    // Starts an auto-match room with this many opponents.
    void startQuickGame(int opponents);

    // Accepts the invitation that arrived last.
    void acceptInvitation();

    // Starts the match: the waiting room closes as if it returned OK.
    void onGameAccepted();

    // The signed-in player's games id.
    String getGameId();

    // Opens the invitation inbox.
    void acceptGameRequest();

    /**
     * The work run when the player shares the score. ScreenshotSharer is one such Callback.
     */
    Callback getShareCallback();

    // Leaves the current room.
    void leaveRoom();

    // Opens the app's page in the store.
    void openStore();

    void sendMessage(String receiverParticipantId, byte[] message);

    AdsListener getAdsListener();
}
