/*
 * Drives the game through its real screens and touch input, using GameHarness to tap buttons, run
 * frames and read fields by name. Each test starts at the main menu and enters a computer game. It
 * then rigs hands and the deck with setHand and addCard to force a known course of play: a full
 * game won by the human, abandoning with the back key, and choosing a wild's color on the
 * selector.
 */
package id.freepik.unoindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.ComputerPlayer;
import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.GameHelpers.AbstractPlayer;
import id.freepik.unoindonesia.screens.ResultScreen;

import org.junit.Test;

public class GameFlowTest extends GameHarness {
    /** Play with computer, then a player count: the game deals. */
    private AbstractPlayer startGame(String players) {
        // Tapping a player count starts the deal. Frames then run until the first card reaches the
        // discard pile, and one more frame runs before the board is returned.
        tap(button("Play with computer"));
        tap(button(players));
        frame();
        AbstractPlayer board = field(screen(), "board");
        while (board.discardPile.isEmpty()) {
            frame();
        }
        frame();
        return board;
    }

    @Test
    public void aGameAgainstTheComputerIsPlayedToTheResult() throws InterruptedException {
        // Going back from the player-count choice must return to the menu without starting a game.
        tap(button("Play with computer"));
        tap(button("Back"));
        settle();
        assertFalse(texts().contains("Select the number of players"));

        AbstractPlayer board = startGame("2 players");
        assertEquals(2, board.players.size());
        assertTrue(board.players.get(1) instanceof ComputerPlayer);
        assertEquals(7, board.mainPlayer.getCardCount());
        assertEquals(7, board.players.get(1).getCardCount());
        // Two hands of seven and the first discard leave 93 cards in the deck.
        assertEquals(93, board.deck.size());
        float timer = board.getTimeLeftPercent();
        // A single frame must lower the turn timer, which shows the timer runs by itself.
        frame();
        assertTrue(board.getTimeLeftPercent() < timer);

        // a card that does not match is refused
        board.discardPile.addCard(new Card(Card.CardColor.RED, Card.Number.FIVE, activity.game.resources));
        Card refused = new Card(Card.CardColor.BLUE, Card.Number.SEVEN, activity.game.resources);
        Card match = new Card(Card.CardColor.RED, Card.Number.THREE, activity.game.resources);
        setHand(board.mainPlayer, refused, match);
        // Against the red five, a blue seven shares neither color nor number and is not wild. By
        // Card.matches it stays in the hand, and the count stays at 2.
        tapCard(refused);
        assertEquals(2, board.mainPlayer.getCardCount());

        // the human plays, then the computer takes its turn on its own, in real time: nothing in
        // its hand matches, so it draws a wild, plays it and chooses blue
        Player computer = board.players.get(1);
        setHand(computer, new Card(Card.CardColor.BLUE, Card.Number.SEVEN, activity.game.resources),
                new Card(Card.CardColor.BLUE, Card.Number.EIGHT, activity.game.resources));
        Card wild = new Card(Card.CardColor.WILD, Card.Number.COLOR_CHANGE, activity.game.resources);
        // Once the red three is down, blue seven and blue eight fail on both color (blue against
        // red) and number (seven and eight against three). So the computer cannot play from its
        // hand, and this wild is what it ends up with.
        board.deck.addCard(wild);
        tapCard(match);
        assertEquals(match, board.discardPile.peekTopCard());
        assertSame(computer, board.currentPlayer());
        long end = System.currentTimeMillis() + 30000;
        // The computer acts in real time, so frames run with 16 ms sleeps for up to 30 seconds.
        // The loop waits until the turn is back with the human, no color is being chosen, and the
        // computer's colorReady field is true.
        while ((board.currentPlayer() != board.mainPlayer || board.isChoosingColor() || !(Boolean) field(computer, "colorReady"))
                && System.currentTimeMillis() < end) {
            frame();
            Thread.sleep(16);
        }
        assertSame(wild, board.discardPile.peekTopCard());
        assertEquals(Card.CardColor.BLUE, board.getCurrentColor());
        // the play and the colour were accepted: the computer has nothing left to try again
        assertFalse((Boolean) field(computer, "playPending"));
        assertFalse((Boolean) field(computer, "colorPending"));

        // the human's last card ends the game
        Card last = new Card(board.getCurrentColor(), Card.Number.NINE, activity.game.resources);
        setHand(board.mainPlayer, last);
        tapCard(last);
        frame();
        assertTrue(screen() instanceof ResultScreen);
        assertTrue(texts().contains("Congrats!! You are the Winner :)"));
        assertTrue(texts().contains(board.mainPlayer.name + " Won"));
        assertTrue(texts().contains("Total Wins = 1, Losses = 0"));
        assertEquals(1, activity.game.resources.statistics.getTotalWins());
    }

    @Test
    public void theBackKeyAbandonsTheGame() {
        AbstractPlayer board = startGame("3 players");
        pressBack();
        assertTrue(texts().contains("Are you sure want to abandon this game"));
        assertTrue(board.isPaused());
        tap(button("No"));
        settle();
        assertFalse(board.isPaused());
        float timer = board.getTimeLeftPercent();
        frame();
        // Answering No must unpause the game, so one frame has to move the timer again.
        assertNotEquals(timer, board.getTimeLeftPercent(), 0f);

        pressBack();
        settle();
        tap(button("Yes"));
        frame();
        assertTrue(screen() instanceof ResultScreen);
        assertTrue(texts().contains("You left the game"));
        // Leaving the game is recorded as a loss in the statistics.
        assertEquals(1, activity.game.resources.statistics.getTotalLosses());
    }

    @Test
    public void aWildsColourIsChosenOnTheSelector() {
        AbstractPlayer board = startGame("2 players");
        Card wild = new Card(Card.CardColor.WILD, Card.Number.COLOR_CHANGE, activity.game.resources);
        setHand(board.mainPlayer, wild, new Card(Card.CardColor.RED, Card.Number.ONE, activity.game.resources));
        tapCard(wild);
        assertTrue(board.isChoosingColor());
        // pressed on yellow (bottom left), released on blue (top right): nothing is declared
        graphics.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 380, 480 - 190, 0));
        frame();
        // The raw events count y from the top, written here as 480 minus the y that tap uses. So
        // the press was at tap's (380, 190), and this release is at (480, 290), the same point the
        // later tap hits on blue.
        graphics.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 480, 480 - 290, 0));
        frame();
        assertTrue(board.isChoosingColor());
        // Pressing and releasing on the same color, blue, declares it and closes the selector.
        tap(480, 290);
        assertFalse(board.isChoosingColor());
        assertEquals(Card.CardColor.BLUE, board.getCurrentColor());
    }
}
