/*
 * Plays a two-player networked match inside one process: a host GameController and a follower
 * NetworkGameController each get GameAssets whose GameServices proxy appends the arguments of
 * every sendMessage call to one shared queue. deliver hands the queued bytes to the controller
 * chosen by the first argument, so each side's sends drive the other. startMatch builds both sides
 * and delivers the deal newest first. Each later step sets both views of a hand, makes one side
 * act, drains the queue and compares the sides with assertInStep. A separate test checks
 * serializer round trips and that cut, foreign and null input is refused.
 */
package id.freepik.unoindonesia.GameHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.Card.CardColor;
import id.freepik.unoindonesia.GameElements.NetworkPlayer;
import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.GameHarness;
import id.freepik.unoindonesia.Utilities.GameServices;
import id.freepik.unoindonesia.Utilities.NetworkMessage;
import id.freepik.unoindonesia.Utilities.NetworkMessageSerializer;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A host's GameController and a follower's NetworkGameController, driven by each other's messages. */
public class NetworkMatchTest extends GameHarness {
    /**
     * Each entry is the argument array of one sendMessage call: element 0 picks the receiver
     * ("host" means the host, anything else the follower) and element 1 holds the message bytes.
     */
    private final ArrayDeque<Object[]> wire = new ArrayDeque<>();
    private GameController host;
    private NetworkGameController client;

    /** Assets whose platform puts every message sent on the wire. */
    private GameAssets assets() {
        GameServices services = (GameServices) Proxy.newProxyInstance(GameServices.class.getClassLoader(),
                new Class<?>[] {GameServices.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendMessage")) {
                        wire.add(args);
                    }
                    // Methods declared boolean get false; all others get null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        return new GameAssets(services);
    }

    /** Delivers what is on the wire, in order, or the newest first. */
    private void deliver(boolean reversed) {
        // Copies the queue and clears it first, because receiving a message can send answers onto
        // wire while the loop runs; those answers go round again, in order, through the recursive
        // call.
        List<Object[]> messages = new ArrayList<>(wire);
        wire.clear();
        // Only this batch is reversed; answers it causes are delivered in the order they were
        // sent.
        if (reversed) {
            Collections.reverse(messages);
        }
        for (Object[] message : messages) {
            (message[0].equals("host") ? host : client).receive((byte[]) message[1]);
        }
        if (!wire.isEmpty()) {
            deliver(false);
        }
    }

    private void startMatch() {
        GameAssets hostAssets = assets();
        GameAssets clientAssets = assets();
        // Both sides reuse the launched game's AssetManager, which has already finished loading.
        hostAssets.assetManager = activity.game.resources.assetManager;
        clientAssets.assetManager = activity.game.resources.assetManager;
        OrthographicCamera camera = new OrthographicCamera();
        // Each side lists itself first and the other as a NetworkPlayer, so on both sides
        // players.get(1) is the remote player's copy. The host's own id is "host" and the
        // follower's is "client".
        host = new GameController(camera, new ArrayList<>(Arrays.asList(new Player("H", "host", hostAssets),
                new NetworkPlayer("C", hostAssets, "client"))), hostAssets, true);
        client = new NetworkGameController(camera, new ArrayList<>(Arrays.asList(new Player("C", "client", clientAssets),
                new NetworkPlayer("H", clientAssets, "host"))), clientAssets);
        // One update alone does not start the match. Its messages are delivered, and then updates
        // go on until started turns true.
        host.update();
        assertFalse(host.started);
        deliver(false);
        while (!host.started) {
            host.update();
        }
        // the deal reaches the follower out of order
        deliver(true);
    }

    private static List<String> cards(Player player) {
        List<String> cards = new ArrayList<>();
        for (int n = 0; n < player.getCardCount(); n++) {
            // Cards are compared by their colour and number text, because each side holds its own
            // Card objects.
            cards.add(player.cardAt(n).color + " " + player.cardAt(n).number);
        }
        return cards;
    }

    private void assertInStep() {
        // The follower's own hand must match the host's copy card for card. The host's hidden hand
        // is compared only by count, the discard piles by size and top number, and the turn by
        // clientId.
        assertEquals(cards(host.players.get(1)), cards(client.mainPlayer));
        assertEquals(host.mainPlayer.getCardCount(), client.players.get(1).getCardCount());
        assertEquals(host.discardPile.size(), client.discardPile.size());
        assertEquals(host.discardPile.peekTopCard().number, client.discardPile.peekTopCard().number);
        assertEquals(host.getCurrentColor(), client.getCurrentColor());
        assertEquals(host.currentPlayer().clientId, client.currentPlayer().clientId);
    }

    /** Both views of a player's hand hold these cards ("BLUE ONE", ...), as if they had been dealt. */
    private void hand(Player onHost, Player onClient, String... cards) {
        // Each side's copy is emptied and refilled with separate Card objects built from the same
        // names.
        for (Player player : Arrays.asList(onHost, onClient)) {
            while (player.getCardCount() > 0) {
                player.removeCard(player.cardAt(0));
            }
            for (String card : cards) {
                String[] parts = card.split(" ");
                // Each string must be exactly "COLOR NUMBER" in enum names; an unknown name makes
                // valueOf throw IllegalArgumentException.
                player.addCard(new Card(CardColor.valueOf(parts[0]), Card.Number.valueOf(parts[1]), activity.game.resources));
            }
        }
    }

    private int indexOf(Player player, String card) {
        String[] parts = card.split(" ");
        // The host controller's indexOfCard is used for players on either side.
        return host.indexOfCard(player, CardColor.valueOf(parts[0]), Card.Number.valueOf(parts[1]));
    }

    @Test
    public void messagesSurviveTheWireOrAreRefused() {
        // The round trip must keep the id, otherParticipantId and sequence, and cardColor, which
        // is never set, reads back as -1.
        NetworkMessage message = new NetworkMessage(1280, "a", "b");
        message.sequence = 4;
        NetworkMessage read = NetworkMessageSerializer.fromBytes(NetworkMessageSerializer.toBytes(message));
        assertEquals(1280, read.messageId);
        assertEquals("b", read.otherParticipantId);
        assertEquals(-1, read.cardColor);
        assertEquals(4, read.sequence);
        byte[] bytes = NetworkMessageSerializer.toBytes(message);
        // A message missing its last byte, eight unrelated bytes, and null each make fromBytes
        // return null instead of throwing.
        assertNull(NetworkMessageSerializer.fromBytes(Arrays.copyOf(bytes, bytes.length - 1)));
        assertNull(NetworkMessageSerializer.fromBytes(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        assertNull(NetworkMessageSerializer.fromBytes(null));
    }

    @Test
    public void hostAndFollowerStayInStep() {
        startMatch();
        // All seven dealt cards reach the follower even though the deal arrived newest first.
        assertEquals(7, client.mainPlayer.getCardCount());
        assertInStep();
        Player hostOnHost = host.mainPlayer;
        Player hostOnClient = client.players.get(1);
        Player clientOnHost = host.players.get(1);
        Player clientOnClient = client.mainPlayer;

        // the host plays a wild and chooses blue
        hand(hostOnHost, hostOnClient, "WILD COLOR_CHANGE", "RED FIVE");
        // Playing the wild leaves the host choosing a colour, which canDeclareColor settles before
        // anything is delivered.
        assertTrue(host.canPlayCardAt(indexOf(hostOnHost, "WILD COLOR_CHANGE")));
        assertTrue(host.canDeclareColor(CardColor.BLUE));
        deliver(false);
        assertInStep();
        assertEquals(CardColor.BLUE, client.getCurrentColor());
        // After the host's wild, it is the follower's turn on both sides.
        assertSame(clientOnClient, client.currentPlayer());

        // the follower plays, and the host's next card reaches it before the turn passes to the host
        hand(clientOnHost, clientOnClient, "BLUE THREE", "RED SIX", "GREEN SIX");
        hand(hostOnHost, hostOnClient, "BLUE FOUR", "RED FIVE", "YELLOW FIVE");
        assertTrue(client.canPlayCardAt(indexOf(clientOnClient, "BLUE THREE")));
        // Only the second of the follower's messages is handed to the host; the others are taken
        // off the wire and not delivered.
        List<Object[]> sent = new ArrayList<>(wire);
        wire.clear();
        host.receive((byte[]) sent.get(1)[1]);
        // The host plays while its answers to the follower's card are still queued.
        assertTrue(host.canPlayCardAt(indexOf(hostOnHost, "BLUE FOUR")));
        // the echo of the follower's card, the turn to the host, the host's card, the turn to the follower
        List<Object[]> answers = new ArrayList<>(wire);
        wire.clear();
        // Swapping entries 1 and 2 changes the order to: echo, host's card, turn to host, turn to
        // follower. The host's card therefore reaches the follower before the turn passes.
        Collections.swap(answers, 1, 2);
        wire.addAll(answers);
        deliver(false);
        assertInStep();
        assertSame(clientOnClient, client.currentPlayer());

        // the follower draws a card it cannot play, and passes
        host.deck.addCard(new Card(CardColor.RED, Card.Number.ONE, activity.game.resources));
        client.deck.addCard(new Card(CardColor.RED, Card.Number.ONE, activity.game.resources));
        assertTrue(client.drawCard());
        deliver(false);
        assertInStep();
        assertEquals(CardColor.RED, clientOnClient.getLastCard().color);
        assertSame(hostOnHost, host.currentPlayer());

        // the host goes down to one card without calling Uno, and the follower claims it
        hand(hostOnHost, hostOnClient, "BLUE ONE", "BLUE TWO");
        assertTrue(host.canPlayCardAt(indexOf(hostOnHost, "BLUE ONE")));
        deliver(false);
        // The follower claims against its copy of the host, who is on one card without calling:
        // the host takes two more, 1 + 2 = 3.
        assertTrue(client.claimUno(hostOnClient));
        deliver(false);
        assertEquals(3, hostOnHost.getCardCount());
        assertInStep();

        // the follower plays +4, chooses green, and calls Uno in time
        hand(clientOnHost, clientOnClient, "WILD PLUS_FOUR", "GREEN NINE");
        assertTrue(client.canPlayCardAt(indexOf(clientOnClient, "WILD PLUS_FOUR")));
        deliver(false);
        assertTrue(client.isChoosingColor());
        assertTrue(client.canDeclareColor(CardColor.GREEN));
        deliver(false);
        // The +4 lands on the host: 3 + 4 = 7.
        assertEquals(7, hostOnHost.getCardCount());
        assertInStep();
        assertTrue(client.callUno());
        deliver(false);
        // Calling in time clears the risk flag, so a claim from the host side is refused.
        assertFalse(clientOnClient.isUnoRisk());
        assertFalse(host.claimUno(clientOnHost));

        // the follower's last card ends the game on both sides
        assertTrue(client.canPlayCardAt(0));
        deliver(false);
        assertTrue(host.isFinished() && client.isFinished());
        assertSame(clientOnHost, host.getWinner());
        assertSame(clientOnClient, client.getWinner());
    }
}
