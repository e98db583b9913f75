package id.freepik.unoindonesia.Utilities;

/**
 * What the game asks of the platform (Google Play Games, ads, sharing and the store). Several
 * names do other work than they say; each comment tells what is done.
 */
public interface GameServices {
    boolean isSignedIn();

    void signIn();

    // Opens the select-players UI to create a game with friends.
    void signOut();

    // Starts an auto-match room with this many opponents.
    void submitScore(int score);

    // Accepts the invitation that arrived last.
    void showLeaderboard();

    // Starts the match: the waiting room closes as if it returned OK.
    void showAchievements();

    // The signed-in player's games id.
    String getPlayerId();

    // Opens the invitation inbox.
    void startQuickGame();

    Callback getShareCallback();

    // Leaves the current room.
    void openStore();

    // Opens the app's page in the store.
    void leaveRoom();

    void sendMessage(String receiverParticipantId, byte[] message);

    AdsListener getAdsListener();
}
