/*
 * Drives a computer opponent by scheduling its moves on a thread pool with random delays and
 * reporting each move to the CardRules listeners, which may accept or refuse it. onTurnStart and
 * requestColorChoice set a pending flag and schedule a first attempt. A refusal leaves that flag
 * set, and each onTick call schedules another attempt once the previous one has finished. The
 * volatile flags are shared between the scheduler threads and the thread calling onTick. The
 * player also calls Uno on itself after playing, and schedules Uno claims against other players
 * left with one card.
 */
package id.freepik.unoindonesia.GameElements;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.Utilities.CardRules;
import id.freepik.unoindonesia.Utilities.GameState;

public class ComputerPlayer extends Player {
    private GameState gameState;

    /**
     * Pending means the move still has to be accepted; ready means no attempt is currently queued
     * or running, which keeps onTick from queueing duplicates.
     */
    private volatile boolean playPending = false;
    private volatile boolean playReady = true;
    private volatile boolean colorPending = false;
    private volatile boolean colorReady = true;
    private ScheduledThreadPoolExecutor scheduler;

    private static String[] dragonNames = {"Drogon", "Rhaegar", "Viserion", "Balerion", "Meraxes", "Vhagar", "Sunfyre", "Nymeria"};

    public ComputerPlayer(final GameAssets game) {
        // Math.random() times 8, truncated, gives an index from 0 to 7, which covers the eight
        // names.
        super(dragonNames[(int) (Math.random() * 8)], game);
        scheduler = new ScheduledThreadPoolExecutor(5);
        frontTexture = game.assetManager.get(GameAssets.avatars.get((int) (Math.random() * GameAssets.avatars.size())));
        unoTexture = game.assetManager.get(GameAssets.claimUnoIcon);
    }

    private int randomBetween(int begin, int end) {
        // Inclusive at both ends: for (2, 5), Math.random() times 4 truncates to 0..3, and adding
        // 2 gives 2..5 seconds.
        return (int) (Math.random() * ((end + 1) - begin)) + begin;
    }


    private void claimUno(Player player) {
        for (CardRules listener : listeners) {
            Gdx.app.debug("Player claimed Uno", name +" to player:"+ player.name);
            listener.claimUno(this,player);
        }
    }

    /**
     * Plays the first matching card; otherwise draws through drawCard(this) and tries the drawn
     * card, passing via passTurn if that card is refused. A refusal leaves playPending set so
     * onTick tries again.
     */
    private void playTurn() {
        Card cardForCPU = findPlayableCard();
        if (cardForCPU != null) {
            for (CardRules listener : listeners) {
                Gdx.app.debug("Played Card CompPlayer",name + " Color:" + cardForCPU.color.toString()+", Number: "+cardForCPU.number.toString());
                // Every listener is asked, and playPending ends up holding the last listener's
                // answer.
                playPending = !listener.canPlayCard(this, cardForCPU);
            }
            scheduleUnoCall();
        } else {
            for (CardRules listener : listeners) {
                listener.drawCard(this);
                // getLastCard is the card most recently passed to addCard, and that is the card
                // tested after drawing.
                if (!listener.canPlayCard(this, this.getLastCard())) {
                    Gdx.app.debug("Pass by CompPlayer",name);
                    playPending = !listener.passTurn(this);
                }else {
                    playPending = false;
                    scheduleUnoCall();
                }
            }
        }
    }

    private Card findPlayableCard() {
        Card target = null;
        for (int i = 0; i < hand.size(); i++) {
            target = cardAt(i);
            // When the top card is WILD, a card is playable if it has the current color or is
            // wild, and every card is playable when currentColor is itself WILD; otherwise the top
            // card's matches decides. Since the hand is kept sorted, the first playable card in
            // sorted order is chosen.
            if ((gameState.board.peekTopCard().color == Card.CardColor.WILD && (target.color == gameState.currentColor || target.color == Card.CardColor.WILD || gameState.currentColor == Card.CardColor.WILD)) || gameState.board.peekTopCard().matches(target)) {
                return target;
            }
            target = null;
        }
        return target;
    }

    private void chooseColor() {
        // Counts cards per color ordinal; cards with ordinal 4 or above are not counted.
        int[] counts = {0, 0, 0, 0};

        for (int i = 0; i < getCardCount(); i++) {
            int ordinal = cardAt(i).color.ordinal();
            if (ordinal < 4) {
                counts[ordinal]++;
            }
            Gdx.app.debug("CardPreset_ColorSelect by CompPlayer"," Color:" + cardAt(i).color.toString()+", Number: "+cardAt(i).number.toString()
                    + ", 0 count ="+ counts[0] + ", 1 count ="+ counts[1] +", 2 count ="+counts[2]+", 3 count =" + counts[3]);
        }
        Card.CardColor cardColor;
        // A color wins only by strictly beating every later one, so ties go to the later index.
        // Example: counts {2, 2, 1, 0} fail the first test and pick basicColors[1], and all zeros
        // fall through to basicColors[3].
        if(counts[0]>counts[1] && counts[0] > counts[2] && counts[0] >counts[3]){
            cardColor = Card.CardColor.basicColors[0];
        }else
        if(counts[1]>counts[2] && counts[1]>counts[3]){
            cardColor = Card.CardColor.basicColors[1];
        }else
        if(counts[2]>counts[3]){
            cardColor = Card.CardColor.basicColors[2];
        }else{
            cardColor = Card.CardColor.basicColors[3];
        }

        Gdx.app.debug("ColorSelected by CompPlayer",name + " : "+cardColor.toString());
        for (CardRules listener: listeners) {
            // A refusal leaves colorPending set, and onTick chooses again while it stays true.
            colorPending = !listener.canDeclareColor(this, cardColor);
        }
    }

    private void scheduleUnoCall() {
        // The check runs after a random 0 to 3 second delay, so Uno is called only if the hand is
        // still one card and not yet marked safe at that moment.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (isUnoRisk()) {
                    // Uno call
                    for (CardRules listener : listeners) {
                        Gdx.app.debug("Player said Uno",name);
                        listener.callUno(ComputerPlayer.this);
                    }
                }
            }
        }, randomBetween(0, 3), TimeUnit.SECONDS);
    }

    @Override
    public void requestColorChoice() {
        // Setting ready to false before scheduling keeps onTick from starting a second choice
        // while the first one waits.
        colorPending = true;
        colorReady = false;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                chooseColor();
                colorReady = true;
            }
        }, randomBetween(2, 5), TimeUnit.SECONDS);
    }

    @Override
    public void onTurnStart(GameState gameState) {
        this.gameState = gameState;
        // Both flags are set before the task is queued, so onTick sees a pending play that already
        // has an attempt in flight.
        playPending = true;
        playReady = false;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                playTurn();
                playReady = true;
            }
        }, randomBetween(2, 5), TimeUnit.SECONDS);
        super.onTurnStart(gameState);
    }

    @Override
    public void onTick() {
        // Retries come 1 to 2 seconds apart, sooner than the 2 to 5 second first attempt.
        if (playPending && playReady) {
            playReady = false;
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    playTurn();
                    playReady = true;
                }
            }, randomBetween(1, 2), TimeUnit.SECONDS);
        }
        if (colorPending && colorReady) {
            colorReady = false;
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    chooseColor();
                    colorReady = true;
                }
            }, randomBetween(1, 2), TimeUnit.SECONDS);
        }
    }

    @Override
    public void checkUnoCalls(GameState gameState) {
        this.gameState = gameState;
        for (Player other : gameState.players) {
            // Only other players at exactly one card who are not marked safe are targeted, and the
            // claim is sent 2 to 8 seconds later without checking their state again.
            if (other != this && other.getCardCount() == 1 && other.isUnoRisk()) {
                // Can claim Uno
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        claimUno(other);
                    }
                }, randomBetween(2, 8), TimeUnit.SECONDS);
            }
        }
    }
}
