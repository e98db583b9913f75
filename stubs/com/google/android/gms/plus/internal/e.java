package com.google.android.gms.plus.internal;

/**
 * Stand-in for a Plus session: who asks, for which scopes and actions, from which package.
 */
public final class e {
    public final String accountName;
    public final String[] scopes;
    public final String[] visibleActions;
    public final String[] requiredFeatures;
    public final String packageNameForAuth;
    public final String callingPackageName;
    public final String applicationName;
    public final PlusCommonExtras extras;

    public e(String accountName, String[] scopes, String[] visibleActions, String[] requiredFeatures,
             String packageNameForAuth, String callingPackageName, String applicationName, PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.visibleActions = visibleActions;
        this.requiredFeatures = requiredFeatures;
        this.packageNameForAuth = packageNameForAuth;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.extras = extras;
    }
}
