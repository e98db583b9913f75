/*
 * Covers sign-in, rooms, invitations and networked play started from the menu. Tests set or call
 * static members of com.google.a.a.a.a and c_2, and check the results through c_2.rooms and
 * c_2.outbox. Screens the game opens for a result are taken from ShadowActivity, checked by
 * request code (10000, 10001, 10002), and answered with receiveResult, after which frames let the
 * game react. Messages from peers are built with NetworkMessageSerializer using the ids the game
 * reads.
 */
package id.freepik.unoindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.realtime.d;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.NetworkPlayer;
import id.freepik.unoindonesia.GameHelpers.AbstractPlayer;
import id.freepik.unoindonesia.GameHelpers.GameController;
import id.freepik.unoindonesia.GameHelpers.NetworkGameController;
import id.freepik.unoindonesia.Utilities.NetworkMessage;
import id.freepik.unoindonesia.Utilities.NetworkMessageSerializer;
import id.freepik.unoindonesia.screens.ResultScreen;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in, rooms, invitations and networked matches through the Play Games stand-in. */
public class PlayGamesTest extends GameHarness {
    private void signIn() {
        // The first Play with friends tap asks to sign in; Yes starts the sign-in, and settle
        // waits for the dialog to fade.
        tap(button("Play with friends"));
        assertTrue(texts().contains("Sign in to game services"));
        tap(button("Yes"));
        settle();
    }

    /** The screen the game opened last, with its request code. */
    private ShadowActivity.IntentForResult opened() {
        // getNextStartedActivityForResult removes the entry it returns, so each call yields the
        // next screen opened, and null fails here.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        return started;
    }

    /** That screen closes with this result. */
    private void answer(ShadowActivity.IntentForResult started, int result, Intent data) {
        shadowOf(activity).receiveResult(started.intent, result, data);
        // Two frames let the result, handled on the main looper, reach the game.
        frames(2);
    }

    private d onlyRoom() {
        assertEquals(1, c_2.rooms.size());
        return c_2.rooms.values().iterator().next();
    }

    /** The waiting room opens for the room and closes with OK: the match starts. */
    private AbstractPlayer startMatch() {
        // Request code 10002 is checked first; after OK and one frame, the new screen's private
        // board is returned.
        ShadowActivity.IntentForResult waitingRoom = opened();
        assertEquals(10002, waitingRoom.requestCode);
        answer(waitingRoom, Activity.RESULT_OK, null);
        frame();
        return field(screen(), "board");
    }

    private ArrayList<String> names(AbstractPlayer board) {
        ArrayList<String> names = new ArrayList<>();
        // Players are listed by clientId.
        for (id.freepik.unoindonesia.GameElements.Player player : board.players) {
            names.add(player.clientId);
        }
        return names;
    }

    @Test
    public void signInSucceedsOrFails() {
        com.google.a.a.a.a.signInFails = true;
        signIn();
        // A failed sign-in hides the spinner and leaves the helper signed out.
        assertFalse(((Image) field(screen(), "spinner")).isVisible());
        assertFalse(activity.helper.isSignedIn());

        com.google.a.a.a.a.signInFails = false;
        // With invitationId set to the id of an invitation already delivered, signing in ends in
        // that invitation's room.
        com.google.a.a.a.a.invitationId = "signin";
        c_2.deliverInvitation("signin", "Rina");
        signIn();
        assertTrue(activity.helper.isSignedIn());
        // the invitation that came with the sign-in is joined
        assertEquals(Arrays.asList("p_signin", "p_local_player"), participants(onlyRoom()));
        assertEquals(10002, opened().requestCode);
        // the invitation listener is registered
        c_2.deliverInvitation("later", "Dewi");
        frames(2);
        assertTrue(texts().contains("You got a game invitation from Dewi"));
    }

    private static ArrayList<String> participants(d room) {
        ArrayList<String> ids = new ArrayList<>();
        for (com.google.android.gms.games.multiplayer.f participant : room.b()) {
            ids.add(participant.i());
        }
        return ids;
    }

    @Test
    public void friendsAreInvitedOrAnInvitationIsAccepted() {
        signIn();
        tap(button("Play with friends"));
        assertTrue(texts().contains("Your games id is : local_player"));
        tap(button("Create new game"));
        ShadowActivity.IntentForResult selectPlayers = opened();
        assertEquals(10000, selectPlayers.requestCode);
        // The selection screen answers with a string list under the extra "players"; the room then
        // holds the local player and p_ani, in that order.
        answer(selectPlayers, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList("ani"))));
        assertEquals(Arrays.asList("p_local_player", "p_ani"), participants(onlyRoom()));
        AbstractPlayer board = startMatch();
        // The inviting side hosts: its board is a GameController with the local player first.
        assertTrue(board instanceof GameController);
        assertEquals(Arrays.asList("p_local_player", "p_ani"), names(board));

        // the other player is ready: the host deals
        String room = onlyRoom().a();
        // The host deals after a message from p_ani with id 1536; frames run until the discard
        // pile has its first card.
        c_2.deliverMessage(room, "p_ani", NetworkMessageSerializer.toBytes(new NetworkMessage(1536, "p_ani")));
        while (board.discardPile.isEmpty()) {
            frame();
        }
        // Hands are fixed so the moves are known: RED ONE on top, the human's RED THREE playable,
        // the opponent holding RED NINE.
        board.discardPile.addCard(card(Card.CardColor.RED, Card.Number.ONE));
        Card three = card(Card.CardColor.RED, Card.Number.THREE);
        Card seven = card(Card.CardColor.RED, Card.Number.SEVEN);
        Card nine = card(Card.CardColor.RED, Card.Number.NINE);
        setHand(board.players.get(1), nine, card(Card.CardColor.GREEN, Card.Number.TWO), card(Card.CardColor.GREEN, Card.Number.SIX));
        setHand(board.mainPlayer, three, seven, card(Card.CardColor.BLUE, Card.Number.TWO), card(Card.CardColor.BLUE, Card.Number.FOUR));
        tapCard(three);
        // Tapping RED THREE plays it and passes the turn to the opponent.
        assertSame(board.players.get(1), board.currentPlayer());

        // the other player's move comes through the room and changes the board
        c_2.deliverMessage(room, "p_ani", NetworkMessageSerializer.toBytes(new NetworkMessage(256, nine, "p_ani")));
        frames(2);
        assertSame(nine, board.discardPile.peekTopCard());
        assertSame(board.mainPlayer, board.currentPlayer());

        // the human's next move goes to the other player
        int before = c_2.outbox.size();
        // Entries from index before onward are what this tap sent: the first goes to p_ani with id
        // 2 and the colour and number ordinals of RED SEVEN.
        tapCard(seven);
        c_2.Message played = c_2.outbox.get(before);
        assertEquals("p_ani", played.recipientId);
        NetworkMessage sent = NetworkMessageSerializer.fromBytes(played.data);
        assertEquals(2, sent.messageId);
        assertEquals(Card.CardColor.RED.ordinal(), sent.cardColor);
        assertEquals(Card.Number.SEVEN.ordinal(), sent.cardNumber);
    }

    private Card card(Card.CardColor color, Card.Number number) {
        return new Card(color, number, activity.game.resources);
    }

    @Test
    public void anInvitationFromTheInboxIsJoinedAndTheInviterHosts() {
        signIn();
        // The invitation object is kept to hand back in the inbox result; the popup it raises is
        // refused with No first.
        a_2 invitation = c_2.deliverInvitation("inbox", "Budi");
        frames(2);
        tap(button("No"));
        settle();
        tap(button("Play with friends"));
        // Accept game request opens the inbox with code 10001; its answer carries the invitation
        // under the extra "invitation".
        tap(button("Accept game request"));
        ShadowActivity.IntentForResult inbox = opened();
        assertEquals(10001, inbox.requestCode);
        answer(inbox, Activity.RESULT_OK, new Intent().putExtra("invitation", invitation));
        assertEquals(Arrays.asList("p_inbox", "p_local_player"), participants(onlyRoom()));
        AbstractPlayer board = startMatch();
        // The joining side follows: its board is a NetworkGameController with the local player
        // first and the inviter as a NetworkPlayer.
        assertTrue(board instanceof NetworkGameController);
        assertEquals(Arrays.asList("p_local_player", "p_inbox"), names(board));
        assertTrue(board.players.get(1) instanceof NetworkPlayer);
        // the follower tells the host it is ready
        assertEquals(1536, NetworkMessageSerializer.fromBytes(c_2.outbox.get(c_2.outbox.size() - 1).data).messageId);
    }

    @Test
    public void randomOpponentsAreAutoMatched() {
        signIn();
        tap(button("Online multiplayer"));
        tap(button("4 players"));
        frames(2);
        // Choosing 4 players gives a room of four participants and opens code 10002 straight away.
        assertEquals(4, onlyRoom().b().size());
        assertEquals(10002, opened().requestCode);
    }

    @Test
    public void anInvitationInTheMenuIsAcceptedOrWithdrawn() {
        signIn();
        c_2.deliverInvitation("menu1", "Siti");
        frames(2);
        assertTrue(texts().contains("You got a game invitation from Siti"));
        // After the withdrawal, settle waits for the popup to fade before the texts are read.
        c_2.withdrawInvitation("menu1");
        frames(2);
        settle();
        assertFalse(texts().contains("You got a game invitation from Siti"));

        c_2.deliverInvitation("menu2", "Wati");
        frames(2);
        tap(button("Yes"));
        frames(2);
        assertEquals(Arrays.asList("p_menu2", "p_local_player"), participants(onlyRoom()));
        assertEquals(10002, opened().requestCode);
    }

    @Test
    public void aPeersGameStartedMessageStartsTheMatch() {
        signIn();
        c_2.deliverInvitation("peer", "Agus");
        frames(2);
        tap(button("Yes"));
        frames(2);
        ShadowActivity.IntentForResult waitingRoom = opened();
        // A message with id 8 from the peer arrives while the waiting room is still open.
        c_2.deliverMessage(onlyRoom().a(), "p_peer", NetworkMessageSerializer.toBytes(new NetworkMessage(8)));
        frames(2);
        // the waiting room is closed: the system hands its result back, and the match starts
        answer(waitingRoom, Activity.RESULT_CANCELED, null);
        frame();
        assertTrue(field(screen(), "board") instanceof NetworkGameController);
    }

    @Test
    public void aPeerLeavingOrADroppedConnectionEndsTheMatch() {
        signIn();
        tap(button("Online multiplayer"));
        tap(button("2 players"));
        frames(2);
        startMatch();
        d room = onlyRoom();
        // The second participant leaves the room; three frames let the popup appear.
        c_2.leave(room.a(), room.b().get(1).i());
        frames(3);
        assertTrue(texts().contains("Your opponent left the game!"));
        tap(button("Exit"));
        frame();
        assertTrue(screen() instanceof ResultScreen);
        // Exit leads to ResultScreen, whose texts name the cause; two frames later c_2.rooms is
        // empty.
        assertTrue(texts().contains("Sorry!! Connectivity Problem :("));
        assertTrue(texts().contains("Your opponent left game"));
        frames(2);
        assertTrue(c_2.rooms.isEmpty());

        // A second match ends by disconnect instead, with its own popup and result text.
        tap(button("Go to main menu"));
        frame();
        tap(button("Online multiplayer"));
        tap(button("2 players"));
        frames(2);
        startMatch();
        c_2.disconnect(onlyRoom().a());
        frames(3);
        assertTrue(texts().contains("There is some connectivity issue with this game!"));
        tap(button("Exit"));
        frame();
        assertTrue(texts().contains("You are disconnected"));
    }
}
