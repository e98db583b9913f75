package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for a room configuration and its builder.
 */
public class e {
    public final g updateListener;
    public b messageListener;
    public f statusListener;
    public ArrayList<String> invitees = new ArrayList<>();
    public Bundle autoMatchCriteria;
    public String invitationId;

    private e(g updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * A null update listener is accepted here; the real builder throws.
     */
    public static a a(g updateListener) {
        return new a(new e(updateListener));
    }

    /**
     * Auto-match criteria: how many opponents the server is to find.
     */
    public static Bundle a(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static final class a {
        private final e config;

        private a(e config) {
            this.config = config;
        }

        public a a(ArrayList<String> invitees) {
            config.invitees.addAll(invitees);
            return this;
        }

        public a a(b messageListener) {
            config.messageListener = messageListener;
            return this;
        }

        public a a(f statusListener) {
            config.statusListener = statusListener;
            return this;
        }

        public a a(Bundle autoMatchCriteria) {
            config.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public a a(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        /**
         * Returns the builder's own config, so later builder calls still change it, unlike the
         * real build.
         */
        public e a() {
            return config;
        }
    }
}
