/*
 * Acts for a remote player by turning each game callback into a NetworkMessage, serializing it
 * with NetworkMessageSerializer and sending the bytes to this player's clientId through
 * game.game.sendMessage. The player starts not ready and makes no decisions locally; color choice,
 * for example, is only requested from the remote side.
 */
package id.freepik.unoindonesia.GameElements;

import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.Utilities.NetworkMessage;
import id.freepik.unoindonesia.Utilities.NetworkMessageSerializer;

public class NetworkPlayer extends Player {

    /**
     * Sequence number shared by the dealt, drawn and played card messages, starting at 0. Example:
     * dealing seven cards uses 0 to 6, so the next draw carries 7. Other message kinds do not
     * advance it.
     */
    private int messageIndex = 0;

    public NetworkPlayer(String playerName, GameAssets game, String id) {
        super(playerName, game);
        // Replaces the null id passed up by the two-argument super constructor; the player counts
        // as ready only once its ready message arrives.
        clientId = id;
        unoTexture = game.assetManager.get(GameAssets.claimUnoIcon);
        ready = false;
    }


    @Override
    public void requestColorChoice() {
        // Nothing is decided here; this only asks the remote side to choose a color.
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(5)));
    }


    @Override
    public void onColorChosen(Card.CardColor chosenColor) {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(4, chosenColor)));
    }

    @Override
    public void onCardDealt(Card card) {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
               new NetworkMessage(0, card, messageIndex++)));

    }

    @Override
    public void onCardDrawn(Card card, String string) {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(1, card, string, messageIndex++)));

    }

    @Override
    public void onTurnChanged(String s) {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(3, s)));
    }

    @Override
    public void onCardPlayed(Card card, String string) {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(2, card, string, messageIndex++)));
    }

    @Override
    public void onUnoCalled(String s) {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(6, s)));
    }

    @Override
    public void onPass() {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(8)));
    }

    @Override
    public void onWinner(String s) {
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(7, s)));
    }

    @Override
    public void onPlayerReady(String s) {
        // The ready message uses type 1536, apart from the small type numbers of the other messages.
        game.game.sendMessage(clientId, NetworkMessageSerializer.toBytes(
                new NetworkMessage(1536, s)));
    }

}
