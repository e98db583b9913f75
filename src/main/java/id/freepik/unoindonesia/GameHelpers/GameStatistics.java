/*
 * Keeps the player's lifetime win and loss counts in a libGDX Preferences store, reads them with a
 * default of zero, and writes them to disk on every set.
 */
package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameStatistics {
    private Preferences preferences;

    private final String totalWinsKey = "TotalWins";
    private final String totalLossesKey = "TotalLosses";

    GameStatistics(){
        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    public int getTotalWins(){
        return preferences.getInteger(totalWinsKey, 0);
    }
    /**
     * Overwrites rather than adds, so a caller records a win by passing getTotalWins() + 1; flush
     * writes the value out at once.
     */
    public void setTotalWins(int totalWins){
        preferences.putInteger(totalWinsKey, totalWins);
        preferences.flush();
    }
    public int getTotalLosses(){
        return preferences.getInteger(totalLossesKey, 0);
    }
    public void setTotalLosses(int totalLosses){
        preferences.putInteger(totalLossesKey, totalLosses);
        preferences.flush();
    }
    /**
     * For example, 3 wins and 2 losses give 5.
     */
    public int getTotalGames(){
        return getTotalWins() + getTotalLosses();
    }
}
